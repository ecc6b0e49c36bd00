/*
 * Stand-in for the Play Billing 4.x AccountIdentifiers: the obfuscated account id a purchase flow
 * was started with, as the stand-in Purchase reads it from its JSON.
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
