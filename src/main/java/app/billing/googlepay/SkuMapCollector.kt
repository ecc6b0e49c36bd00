package app.billing.googlepay

import g.a.a.a.d
import g.a.a.a.s
import kotlinx.coroutines.flow.FlowCollector

internal class SkuMapCollector (
    private val collector: FlowCollector<s?>, private val outer: SkuFlow
) :
    FlowCollector<d?> {
    override suspend fun emit(value: d?) {
        // A null upstream value is passed on as null, without querying.
        collector.emit(value?.querySkuDetails(outer.skuList, outer.productType))
    }
}
