/*
 * Stand-in for the Play Billing 4.x AcknowledgePurchaseResponseListener: told the outcome of
 * acknowledging a purchase.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
