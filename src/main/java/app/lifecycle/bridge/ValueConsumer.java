package app.lifecycle.bridge;

import androidx.lifecycle.Observer;

/**
 * Single-method callback taking one value of type T.
 */
public interface ValueConsumer<T> extends Observer<T> {

    void accept(T value);

    /**
     * A LiveData observer hands each value on to accept.
     */
    @Override
    default void onChanged(T value) {
        accept(value);
    }
}
