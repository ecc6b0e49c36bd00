/*
 * Stand-in for the Play Billing 4.x ConsumeResponseListener: told the outcome of consuming the
 * purchase with the given token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
