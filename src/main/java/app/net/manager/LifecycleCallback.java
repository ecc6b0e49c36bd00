/*
 * Two-method listener notified once on start and once on stop.
 */
package app.net.manager;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
