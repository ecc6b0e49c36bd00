/*
 * A flow that turns each billing client from upstream into a SKU details query result. It uses a
 * fixed SKU list and product type, and collects upstream through a SkuMapCollector.
 */
package app.billing.googlepay

import app.share.model.ProductType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsResult
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map operator for skuDetail list query result
 */
internal class SkuFlow(
    private val upstream: Flow<BillingClient?>, val skuList: List<String>,
    val productType: ProductType
) : Flow<SkuDetailsResult?> {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<SkuDetailsResult?>) {
        // The flow is cold, so each collect call collects upstream again and runs a new query for
        // every client it receives.
        upstream.collect(SkuMapCollector(collector, this))
    }
}
