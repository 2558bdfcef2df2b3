/*
 * Declares a two-state callback, onOn and onOff, neither taking any arguments.
 */
package app.callback;

public interface ToggleCallback {
    void onOn();
    void onOff();
}
