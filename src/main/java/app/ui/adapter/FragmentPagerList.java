package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.OooOo00_2;
import androidx.fragment.app.o00O0O_2;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FragmentPagerList extends o00O0O_2 {

  public FragmentPagerList(OooOo00_2 fm, int behavior) {
    super(fm, behavior);
  }

  /**
   * Returns the fragment at position from the superclass's private list, or null when position is
   * past its end or the field can't be read.
   */
  public Fragment getFragment(int position) {
    Fragment fragment = null;
    try {
      // the adapter keeps its fragments in a private list, read it by reflection
      Field field = o00O0O_2.class.getDeclaredField("OooO0o0");
      field.setAccessible(true);
      ArrayList<Fragment> fragments = (ArrayList<Fragment>) field.get(this);
      // Guards only the upper bound; a negative position throws and falls into the catch,
      // returning null.
      if (fragments.size() > position) fragment = fragments.get(position);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fragment;
  }
}
