package app.lifecycle.bridge;

import androidx.lifecycle.LiveData;

/**
 * Overrides only widen these two LiveData setters to public so outside code can post values.
 */
public class ObservableLiveData<T> extends LiveData<T> {

    @Override
    public void OooOO0O(T value) {
        super.OooOO0O(value);
    }

    @Override
    public void OooOOO0(T value) {
        super.OooOOO0(value);
    }
}
