/*
 * Stand-in for the Play services client-settings internal that com/google/android/gms/plus/zzc.java
 * reads (zzakt = the account, zzakw = the scope names); it only holds those values.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class zzr {
    private final Account account;
    private final Set<String> scopes;

    public zzr(Account account, Set<String> scopes) {
        this.account = account;
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }

    public Account zzakt() {
        return account;
    }

    public Set<String> zzakw() {
        return scopes;
    }
}
