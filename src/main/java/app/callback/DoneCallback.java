/*
 * Declares a single no-argument callback, onDone, with no result passed back.
 */
package app.callback;

public interface DoneCallback {
    void onDone();
}
