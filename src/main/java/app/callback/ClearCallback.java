/*
 * Declares a single no-argument callback, onClear, with nothing passed to implementers.
 */
package app.callback;

public interface ClearCallback {
    void onClear();
}
