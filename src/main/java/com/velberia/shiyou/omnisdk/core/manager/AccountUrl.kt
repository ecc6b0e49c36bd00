/*
 * Holds thirteen account URL strings and moves them through an Android Parcel. writeToParcel
 * writes the fields in declaration order, and CREATOR.createFromParcel reads them back in that
 * same order, so the two lists must always change together. SDKUrl places this block first inside
 * its own parcel.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable

data class AccountUrl(
        val deviceUniqueId: String,
        val deviceBoundState: String,
        val guestLogin: String,
        val userInfo: String,
        val emailAccountReg: String,
        val emailAccountLogin: String,
        val channelAccountLogin: String,
        val getVerificationCode: String,
        val checkVerificationCode: String,
        val resetPassword: String,
        val bindEmailAccount: String,
        val bindThirdPartyAccount: String,
        val logout: String
) : Parcelable {
    /**
     * Fills only channelAccountLogin and sets the other twelve fields to empty strings, so a
     * parcel round trip never meets a null from this constructor.
     */
    internal constructor(channelAccountLoginUrl: String)
            : this("", "", "", "", "", "", channelAccountLoginUrl, "", "", "", "", "", "")


    companion object CREATOR : Parcelable.Creator<AccountUrl> {
        // Reads by position only, so the seventh string becomes channelAccountLogin. A null string
        // in the parcel throws at !! instead of building a partial object.
        override fun createFromParcel(parcel: Parcel): AccountUrl {
            return AccountUrl(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AccountUrl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The writeString order here defines the layout that createFromParcel expects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceUniqueId)
        dest.writeString(deviceBoundState)
        dest.writeString(guestLogin)
        dest.writeString(userInfo)
        dest.writeString(emailAccountReg)
        dest.writeString(emailAccountLogin)
        dest.writeString(channelAccountLogin)
        dest.writeString(getVerificationCode)
        dest.writeString(checkVerificationCode)
        dest.writeString(resetPassword)
        dest.writeString(bindEmailAccount)
        dest.writeString(bindThirdPartyAccount)
        dest.writeString(logout)
    }

    override fun describeContents(): Int {
        return 0
    }

}
