/*
 * Stand-in for the Play services Task API listener OnCompleteListener: told a finished task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
