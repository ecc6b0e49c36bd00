/*
 * Serializable holder for a nullable countryCode list; the no-arg constructor leaves it null.
 */
package com.velberia.shiyou.omnisdk.project.entity

import androidx.annotation.Keep
import java.io.Serializable

data class CodeData(
  @Keep
  var countryCode: List<String>?
) : Serializable
{
  constructor() : this(null)
}
