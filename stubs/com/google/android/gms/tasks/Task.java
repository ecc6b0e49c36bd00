/*
 * Stand-in for the Play services Task API (com.google.android.gms.tasks.Task): the outcome of a
 * call of the stand-in Google clients, already complete when it is handed out (see Tasks).
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /**
     * The result of a successful task. A failed task throws its exception when it is an
     * exceptionType, else an IllegalStateException wrapping it.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** The listener is called on the main looper. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
