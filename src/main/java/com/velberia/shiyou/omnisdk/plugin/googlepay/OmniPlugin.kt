/*
 * Connects Google Play billing to the plugin base for the PAY function, and every call goes to the
 * BillingManager singleton. startPay launches a billing flow for a product and order, initPay
 * recovers unacknowledged purchases, and each lifecycle override runs the base handler before
 * calling the billing manager. Two extra methods, showScoreDialog and querySkuDetailsList, are
 * reported by name through isSupportedMethod and carry @Keep, so the shrinker leaves them under
 * those names.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import app.billing.googlepay.BillingManager
import app.billing.googlepay.PurchaseUtils
import app.payment.utils.DialogUtils
import g.e.a.a.c.callback.ResultCallback
import g.e.a.a.c.callback.TokenCallback
import sdk.config.ModuleType
import app.share.model.Order
import app.share.model.Product
import app.share.model.ProductType
import sdk.plugin.base.BasePlugin

class OmniPlugin : BasePlugin() {

  override fun startPay(activity: Activity, product: Product, order: Order, callback: ResultCallback) {
    BillingManager.getInstance().launchBillingFlow(activity, product, order, callback)
  }

  override fun isSupportedMethod(methodName: String): Boolean {
    // These strings must stay in step with the method names below.
    return "showScoreDialog" == methodName || "querySkuDetailsList" == methodName
  }

  override fun onActivityRestoreState(activity: Activity, savedInstanceState: Bundle?) {
    super.onActivityRestoreState(activity, savedInstanceState)
    BillingManager.getInstance().initBillingClient(activity)
  }

  override fun onActivityStarted(activity: Activity) {
    super.onActivityStarted(activity)
    BillingManager.getInstance().release(activity)
  }

  override fun onActivityStopped(activity: Activity) {
    super.onActivityStopped(activity)
    BillingManager.getInstance().onResume()
  }

  override fun onActivityDestroyed(activity: Activity) {
    super.onActivityDestroyed(activity)
    BillingManager.getInstance().unregisterNetworkListener(activity)
  }

  override fun isSupported(functionName: String): Boolean {
    return ModuleType.PAY.name == functionName
  }

  override fun initPay(context: Context, callback: ResultCallback) {
    BillingManager.getInstance().recoverUnacknowledged()
  }

  @Keep
  fun querySkuDetailsList(skusList: List<String>, productType: Int, callback: TokenCallback) {
    // The Int is mapped to a ProductType by PurchaseUtils.productTypeOf, then the query runs like
    // the overload below.
    BillingManager.getInstance().querySkuDetailsAsync(skusList, PurchaseUtils.productTypeOf(productType), callback)
  }

  @Keep
  fun querySkuDetailsList(skusList: List<String>, skuType: ProductType, callback: TokenCallback) {
    // Overload for callers that already hold a ProductType.
    BillingManager.getInstance().querySkuDetailsAsync(skusList, skuType, callback)
  }

  @Keep
  fun showScoreDialog(activity: Activity) {
    DialogUtils.showScoreDialog(activity)
  }

}
