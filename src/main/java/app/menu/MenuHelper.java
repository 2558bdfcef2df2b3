package app.menu;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Shows or hides the icons of overflow and popup menu items. Only AppCompat menus support this;
 * other menus are left as they are.
 */
public class MenuHelper {

    /**
     * setOptionalIconsVisible is a library-internal AppCompat API, hence the lint suppression. It
     * can change between AppCompat releases without notice.
     */
    @SuppressLint("RestrictedApi")
    public static void setIconsVisible(Menu menu, boolean visible) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(visible);
        }
    }
}
