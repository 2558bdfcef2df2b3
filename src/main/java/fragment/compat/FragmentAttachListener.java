package fragment.compat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.OooOo00_2;

/**
 * Called with the source object and the fragment it is attached to.
 */
public interface FragmentAttachListener {
   void onAttached(OooOo00_2 source, Fragment fragment);
}
