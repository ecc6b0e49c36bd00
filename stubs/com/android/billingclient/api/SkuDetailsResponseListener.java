/*
 * Stand-in for the Play Billing 4.x SkuDetailsResponseListener: told the products a details query
 * found; the list is null when the query failed.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
