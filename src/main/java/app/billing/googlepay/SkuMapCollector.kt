/*
 * The downstream side of SkuFlow: for each client it queries details for the flow's SKUs and type
 * and emits the result. A null client emits null without a query.
 */
package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsResult
import kotlinx.coroutines.flow.FlowCollector

internal class SkuMapCollector (
    private val collector: FlowCollector<SkuDetailsResult?>, private val skuFlow: SkuFlow
) :
    FlowCollector<BillingClient?> {
    override suspend fun emit(value: BillingClient?) {
        collector.emit(value?.querySkuDetails(skuFlow.skuList, skuFlow.productType))
    }
}
