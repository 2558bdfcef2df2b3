/*
 * Climbs the parent chain from child and returns true on reaching parent. A child equal to parent
 * counts, while a null or non-View parent, such as the view root, ends the walk with false.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {
	public static boolean isDescendant(ViewGroup parent, View child) {
		while (child != null) {
			if (child == parent) {
				return true;
			}
			ViewParent parentViewGroup = child.getParent();
			if (!(parentViewGroup instanceof View)) {
				return false;
			}
			child = (View) parentViewGroup;
		}
		return false;
	}
}
