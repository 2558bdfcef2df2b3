/*
 * Single-method callback that receives the FragmentManager and the Fragment being attached through
 * it.
 */
package fragment.compat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentAttachListener {
   void onAttached(FragmentManager source, Fragment fragment);
}
