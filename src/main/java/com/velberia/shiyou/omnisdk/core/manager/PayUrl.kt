/*
 * Carries three payment URL strings and writes them to a Parcel in declaration order, so
 * createFromParcel can rebuild them by position. SDKUrl reads this block between AccountUrl and
 * FunctionUrl.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable

data class PayUrl(
        val order: String,
        val channelPayNotify: String,
        val saveChannelOrderId: String
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<PayUrl> {
        /**
         * Reads order, then channelPayNotify, then saveChannelOrderId; a null string in the parcel
         * throws at !!.
         */
        override fun createFromParcel(parcel: Parcel): PayUrl {
            return PayUrl(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PayUrl?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(order)
        dest.writeString(channelPayNotify)
        dest.writeString(saveChannelOrderId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
