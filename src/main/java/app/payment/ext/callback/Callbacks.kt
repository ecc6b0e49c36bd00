package app.payment.ext.callback

import app.share.model.Order

/* The callbacks SdkProject hands to the managers; the facade adapts the game's callbacks to them. */

interface AccountCallback {
    fun onSuccess()
    fun onCancel()
    fun onFailure(codeMsg: Pair<Int, String>)
}

interface LoginCallback : AccountCallback

interface SwitchCallback : AccountCallback

interface SwitchAccountCallback : SwitchCallback

interface BindCallback : AccountCallback

interface PayCallback {
    fun onStart()
    fun onFailure(order: Order?, codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>)
    fun onSuccess(order: Order, codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>)
}

interface PurchaseCallback : PayCallback

interface ExitCallback {
    fun onConfirm()
}
