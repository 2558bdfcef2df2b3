package app.lifecycle.bridge;

import java.util.HashMap;

public class HandlerRegistry {

    /**
     * Holds no state; construction has no lasting effect.
     */
    public HandlerRegistry() {
        // The map is created but not kept.
        new HashMap<>();
    }
}
