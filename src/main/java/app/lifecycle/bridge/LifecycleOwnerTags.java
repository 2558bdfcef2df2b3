package app.lifecycle.bridge;

import android.view.View;

import app.res3.PlayerSource;

public class LifecycleOwnerTags {

    /**
     * Stores the holder as a view tag under PlayerSource.resId, replacing any earlier tag.
     */
    public static void setLifecycleOwner(View view, LifecycleHolder lifecycleHolder) {
        view.setTag(PlayerSource.resId, lifecycleHolder);
    }
}
