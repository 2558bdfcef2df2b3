/*
 * Declares a callback receiving one Object per onItem call, plus a no-argument onReset.
 */
package app.callback;

public interface ItemCallback {
    void onItem(Object object);
    void onReset();
}
