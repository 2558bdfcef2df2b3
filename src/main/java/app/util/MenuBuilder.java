/*
 * Refills an existing submenu from an int array resource. Each number becomes an item whose id,
 * order and title are all that number. The item equal to selectedItemId is checked, and the group
 * is made single-choice.
 */
package app.util;

import android.view.MenuItem;
import android.view.SubMenu;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

public class MenuBuilder {

    public static SubMenu buildCheckableSubMenu(int arrayResId, MenuItem parentMenuItem, int groupId, int selectedItemId) {
        SubMenu submenu = parentMenuItem.getSubMenu();
        // Clearing first keeps repeated calls from stacking duplicate items.
        submenu.clear();
        submenu.setHeaderTitle(parentMenuItem.getTitle());
        int[] testResult = BaseApplication.getIntArrayResource(arrayResId);
        for (int item : testResult) {
            MenuItem menuItem = submenu.add(groupId, item, item, String.valueOf(item));
            if (item == selectedItemId) {
                menuItem.setChecked(true);
            }
        }
        submenu.setGroupCheckable(groupId, true, true);
        return submenu;
    }

}
