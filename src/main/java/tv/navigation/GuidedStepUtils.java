/*
 * Helpers for showing leanback GuidedStepSupportFragment screens. showGuidedStepFragment picks the
 * path by SDK level: above 19 it uses the library's own add, otherwise addGuidedStepFragment
 * replaces the content container by hand. createDiffCallback supplies a callback that treats every
 * pair of actions as different.
 */
package tv.navigation;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.GuidedStepSupportFragment;

import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.GuidedAction;

public class GuidedStepUtils {


    public static int addGuidedStepFragment(FragmentManager fragmentManager, GuidedStepSupportFragment fragment, int res){
        // When no guided step is showing yet, this fragment is the first one and gets UI style 1;
        // a step stacked on another gets style 0.
        final boolean isBackStackEmpty = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(fragmentManager) == null;
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        fragment.setUiStyle(isBackStackEmpty ? 1 : 0);
        ft.addToBackStack("GuidedStepDefault" + GuidedStepSupportFragment.class.getName());
        // Returns the identifier that FragmentTransaction.commit gives back.
        return ft.replace(res, fragment, "leanBackGuidedStepSupportFragment").commit();
    }

    /**
     * Both checks return false, so on every update each action counts as new and is rebound; no
     * row is kept or reused.
     */
    public static DiffCallback<GuidedAction> createDiffCallback() {
        return new DiffCallback<GuidedAction>() {
            @Override
            public boolean areItemsTheSame(GuidedAction o1, GuidedAction o2) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(GuidedAction o1, GuidedAction o2) {
                return false;
            }
        };
    }

    public static void showGuidedStepFragment(FragmentManager fragmentManager, GuidedStepSupportFragment fragment) {
        if (Build.VERSION.SDK_INT > 19) {
            GuidedStepSupportFragment.add(fragmentManager, fragment);
        } else {
            GuidedStepUtils.addGuidedStepFragment(fragmentManager, fragment, android.R.id.content);
        }
    }

    public static void addGuidedStepToManager(FragmentActivity activity, GuidedStepSupportFragment dialog, int itemsDiff) {
        GuidedStepSupportFragment.addAsRoot(activity, dialog, itemsDiff);
    }
}
