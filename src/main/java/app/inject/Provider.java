package app.inject;

/**
 * Hands out an instance of T on each get().
 */
public interface Provider<T> {
    /**
     * Whether each call builds a new instance or returns a shared one is up to the implementation.
     */
    T get();
}
