/*
 * Makes LiveData's protected postValue and setValue public, each only delegating to the base.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.LiveData;

public class ObservableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
