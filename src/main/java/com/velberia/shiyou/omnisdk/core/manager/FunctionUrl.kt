/*
 * Carries four function URL strings and writes them to a Parcel in declaration order. SDKUrl reads
 * this block last, after AccountUrl and PayUrl.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable

data class FunctionUrl(
        val channelParams: String,
        val crash: String,
        val dataSwitch: String,
        val countryUrl: String
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<FunctionUrl> {
        /**
         * The reads follow writeToParcel's order: channelParams, crash, dataSwitch, countryUrl. Any null read
         * fails at !!.
         */
        override fun createFromParcel(parcel: Parcel): FunctionUrl {
            return FunctionUrl(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FunctionUrl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This write order must match the reads in createFromParcel. Reordering either side shifts
     * values into the wrong fields; for example, crash would receive the dataSwitch string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelParams)
        dest.writeString(crash)
        dest.writeString(dataSwitch)
        dest.writeString(countryUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
