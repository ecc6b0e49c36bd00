/*
 * Stand-in for the Play services Plus internal zzn that com/google/android/gms/plus/zzc.java
 * builds: the session values of a Plus client, only held.
 */
package com.google.android.gms.plus.internal;

public class zzn {
    private final String accountName;
    private final String[] scopes;
    private final String[] actions;
    private final String[] targets;
    private final String packageName;
    private final String callingPackageName;
    private final String clientId;
    private final PlusCommonExtras extras;

    public zzn(String accountName, String[] scopes, String[] actions, String[] targets, String packageName,
               String callingPackageName, String clientId, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.actions = actions;
        this.targets = targets;
        this.packageName = packageName;
        this.callingPackageName = callingPackageName;
        this.clientId = clientId;
        this.extras = extras;
    }
}
