/*
 * Abstraction for objects exposing a ViewModelStore; ViewModelStoreTags stores one on views.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreHolder {
    ViewModelStore getViewModelStore();
}
