/*
 * Event-to-payload map published by RefreshBus; post stores a null payload.
 */
package app.refresh;

import java.util.HashMap;

public class RefreshEventMap extends HashMap<RefreshEvent, Object> {
}
