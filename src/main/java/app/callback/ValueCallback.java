/*
 * Declares a single callback, onValue, that receives one untyped Object value.
 */
package app.callback;

public interface ValueCallback {
    void onValue(Object object);
}
