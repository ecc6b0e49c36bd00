/*
 * Bundles the account, pay and function URL sets into one Parcelable by writing each nested block
 * back to back. createFromParcel must read them in the same account, pay, function order, because
 * the parcel carries no field markers. The strings follow in sequence: 13 for account, then 3 for
 * pay, then 4 for function.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable

data class SDKUrl(
        val account: AccountUrl,
        val pay: PayUrl,
        val function: FunctionUrl
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<SDKUrl> {
        override fun createFromParcel(parcel: Parcel): SDKUrl {
            return SDKUrl(
                    AccountUrl.CREATOR.createFromParcel(parcel),
                    PayUrl.CREATOR.createFromParcel(parcel),
                    FunctionUrl.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SDKUrl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        account.writeToParcel(dest, 0)
        pay.writeToParcel(dest, 0)
        function.writeToParcel(dest, 0)
    }
}
