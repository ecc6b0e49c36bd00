/*
 * Stand-in for the Play Billing 4.x BillingClientStateListener: told when the stand-in client has
 * connected (on the main looper).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
