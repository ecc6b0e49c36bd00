/*
 * Stand-in for the Play services client-settings internal that com/google/android/gms/plus/zzc.java
 * reads (zzakt = the account, zzakw = the scope names); Play services hands one in.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Set;

public abstract class zzr {
    public abstract Account zzakt();

    public abstract Set<String> zzakw();
}
