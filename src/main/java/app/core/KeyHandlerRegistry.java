/*
 * Keeps an ordered list of key handlers and offers each key event to them in registration order
 * until one consumes it.
 */
package app.core;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyHandlerRegistry {

    public interface KeyHandler {
        boolean isKeyEventsVisible();

        boolean onKeyEventsKeyDown(KeyEvent event);
    }

    private final List<KeyHandler> handlers = new ArrayList<>();

    public void clear() {
        handlers.clear();
    }

    public void unregister(KeyHandler handler) {
        // Removes only the first occurrence, so a handler registered twice stays in the list once.
        handlers.remove(handler);
    }

    public void register(KeyHandler handler) {
        handlers.add(handler);
    }

    /**
     * Null entries and handlers that are not currently visible are skipped without seeing the
     * event.
     */
    private boolean dispatchTo(KeyHandler handler, KeyEvent event) {
        return (
                handler != null
                        && handler.isKeyEventsVisible()
                        && handler.onKeyEventsKeyDown(event)
        );
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        for (KeyHandler handler : handlers) {
            if (dispatchTo(handler, event)) {
                return true;
            }
        }
        return false;
    }
}
