/*
 * Stand-in for the Play services Plus internal PlusCommonExtras that
 * com/google/android/gms/plus/zzc.java creates; it holds nothing.
 */
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
    public PlusCommonExtras() {
    }
}
