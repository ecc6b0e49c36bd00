/*
 * Single-method listener whose only event is onDismiss.
 */
package app.callback;

public interface SimpleCallback {
    void onDismiss();
}
