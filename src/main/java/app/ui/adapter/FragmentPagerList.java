/*
 * Adds lookup of the live fragment at a position to the state pager adapter by reading its private
 * fragment list via reflection. Returns null when reflection fails or the position is out of
 * range.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class FragmentPagerList extends FragmentStatePagerAdapter {

  public FragmentPagerList(FragmentManager fm, int behavior) {
    super(fm, behavior);
  }

  public Fragment getFragment(int position) {
    Fragment fragment = null;
    try {
      // the adapter keeps its fragments in a private list, read it by reflection
      Field field = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
      field.setAccessible(true);
      ArrayList<Fragment> fragments = (ArrayList<Fragment>) field.get(this);
      // A position at or past the list's end gives null; a negative one throws, and the catch
      // turns that into null.
      if (fragments.size() > position) fragment = fragments.get(position);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fragment;
  }
}
