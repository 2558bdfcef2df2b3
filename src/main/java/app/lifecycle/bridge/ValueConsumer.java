package app.lifecycle.bridge;

/**
 * Single-method callback taking one value of type T.
 */
public interface ValueConsumer<T> {

    void accept(T value);
}
