/*
 * Serializable response model with a code, a message and a nested CodeData read from the data key;
 * equals and hashCode use all three.
 */
package com.velberia.shiyou.omnisdk.project.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryCode : Serializable {

  @Keep
  var code: Int = 0

  @Keep
  var msg: String? = null

  @SerializedName("data")
  var data: CodeData? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CountryCode) return false

    if (code != other.code) return false
    if (msg != other.msg) return false
    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    var result = code
    // Null fields count as 0, which matches equals, where two nulls are equal.
    result = 31 * result + (msg?.hashCode() ?: 0)
    result = 31 * result + (data?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // The label codeData names the data field.
    return "CountryCode(code=$code, msg=$msg, codeData=$data)"
  }

}
