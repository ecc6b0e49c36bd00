/*
 * Stand-in for the billing-ktx ConsumeResult (not on Maven Central): a consume call's result. The
 * purchase token it was for is taken as the real constructor takes it; nothing here reads it.
 */
package com.android.billingclient.api;

public final class ConsumeResult {
    private final BillingResult billingResult;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }
}
