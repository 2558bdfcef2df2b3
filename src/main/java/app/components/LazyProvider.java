package app.components;

import app.inject.Provider;

/**
 * Asks the wrapped provider once, on the first get(), and hands out that instance from then on.
 */
public class LazyProvider<T> implements Provider<T> {
    private volatile T instance;
    private volatile Provider<T> provider;

    public LazyProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        // The fast path reads the volatile field once into a local and returns it without locking.
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                // Checked again under the lock, since another thread may have filled it while this
                // one waited.
                if (result == null) {
                    result = provider.get();
                    instance = result;
                    // The wrapped provider is dropped after its one use, so it can be collected.
                    provider = null;
                }
            }
        }
        return result;
    }
}
