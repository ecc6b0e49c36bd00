package app.billing.googlepay

import app.share.model.ProductType
import g.a.a.a.d
import g.a.a.a.s
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map operator for skuDetail list query result
 */
internal class SkuFlow(
    private val upstream: Flow<d?>, val skuList: List<String>,
    val productType: ProductType
) : Flow<s?> {

    /**
     * Each upstream value maps to exactly one downstream value, and a null value stays null.
     */
    override suspend fun collect(collector: FlowCollector<s?>) {
        upstream.collect(SkuMapCollector(collector, this))
    }
}
