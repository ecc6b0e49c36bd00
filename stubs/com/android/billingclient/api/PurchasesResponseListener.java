/*
 * Stand-in for the Play Billing 4.x PurchasesResponseListener: told the owned, unconsumed
 * purchases of one type.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
