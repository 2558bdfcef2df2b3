/*
 * Declares a callback with two no-argument notifications, onBackgroundDone and onDone.
 */
package app.callback;

public interface ActionCallback {
    void onBackgroundDone();

    void onDone();
}
