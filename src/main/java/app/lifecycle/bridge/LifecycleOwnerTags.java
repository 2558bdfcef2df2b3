package app.lifecycle.bridge;

import android.view.View;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class LifecycleOwnerTags {

    /**
     * Stores the holder as a view tag under the lifecycle library's view_tree_lifecycle_owner id, replacing any earlier tag.
     */
    public static void setLifecycleOwner(View view, LifecycleHolder lifecycleHolder) {
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleHolder);
    }
}
