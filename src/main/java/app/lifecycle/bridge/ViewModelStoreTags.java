/*
 * Attaches a ViewModelStoreHolder to a view as a tag under the Ids.resId key, replacing any
 * earlier tag.
 */
package app.lifecycle.bridge;

import android.view.View;

import app.res2.Ids;

public class ViewModelStoreTags {

    public static void setViewModelStoreOwner(View view, ViewModelStoreHolder viewModelStoreOwner) {
        view.setTag(Ids.resId, viewModelStoreOwner);
    }
}
