/*
 * Maps a saved theme index, kept in the "app_theme" preference, to a theme name and to touch and
 * TV style resources, and resolves theme attributes to resource ids and colors with fallbacks. The
 * name array and both style arrays are read with the same index, so entry i of each describes one
 * theme and all three must keep the same order and length. styleSwipeRefresh applies the resolved
 * swipe colors to a SwipeRefreshLayout.
 */
package app.iptv.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

public class ThemeUtils {

    // Theme names
    private static int[] themeNameIds = {
            R.string.theme_green,
            R.string.theme_bluegray,
            R.string.theme_gray,
            R.string.theme_teal,
            R.string.theme_brown,
            R.string.theme_lightblue,
            R.string.theme_black
    };

    // Touch UI themes
    private static int[] touchThemeStyles = {
            R.style.Theme_Touch_Green,
            R.style.Theme_Touch_BlueGray,
            R.style.Theme_Touch_Gray,
            R.style.Theme_Touch_Teal,
            R.style.Theme_Touch_Brown,
            R.style.Theme_Touch_Blue,
            R.style.Theme_Touch_Black,
    };

    // TV UI themes
    private static int[] tvThemeStyles = {
            R.style.Theme_TV_Base,
            R.style.Theme_TV_BlueGray,
            R.style.Theme_TV_Gray,
            R.style.Theme_TV_Teal,
            R.style.Theme_TV_Brown,
            R.style.Theme_TV_Blue,
            R.style.Theme_TV_Black,
    };

    public static int getTouchThemeStyle() {
        int saveId = getSavedThemeIndex();
        return touchThemeStyles[saveId];
    }

    public static int getTvThemeStyle() {
        int saveId = getSavedThemeIndex();
        return tvThemeStyles[saveId];
    }

    public static int getSavedThemeIndex() {
        // Without a saved value the index is 1, the second entry of each array.
        return AppSettings.getIntPrefOrDefault("app_theme", 1);
    }

    public static void saveThemeIndex(int index) {
        // The index is stored unchecked, and the getters use it directly as an array index, so it
        // must be within 0 to 6 for the seven entries.
        AppSettings.putIntPref("app_theme", index);
    }

    /**
     * Resolves attrId against the saved TV style rather than the context's current theme,
     * returning defaultResourceId when that style leaves the attribute unset; the TypedArray is
     * recycled before returning.
     */
    public static int getStyledResourceId(Context context, int attrId, int defaultResourceId) {
        int styleId;
        TypedArray themeArray;
        styleId = getTvThemeStyle();
        themeArray = context.obtainStyledAttributes(styleId, new int[]{attrId});
        attrId = themeArray.getResourceId(0, defaultResourceId);
        themeArray.recycle();
        return attrId;
    }

    public static int resolveAttrResourceId(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so resourceId names the final resource;
        // an unresolved attribute yields -1.
        if (context.getTheme().resolveAttribute(attrId, typedValue, true)) {
            attrId = typedValue.resourceId;
        } else {
            attrId = -1;
        }
        return attrId;
    }

    public static int resolveColorAttr(Context context, int colorAttr, int defaultId) {
        int result;
        try {
            // An unresolved attribute gives -1, and a color given as a literal leaves resourceId
            // 0; getColor throws for either, so the catch returns defaultId's color instead.
            int colorId = resolveAttrResourceId(context, colorAttr);
            result = ContextCompat.getColor(context, colorId);
        } catch (Exception e) {
            e.printStackTrace();
            result = ContextCompat.getColor(context, defaultId);
        }
        return result;
    }

    public static String getThemeName(Context context) {
        int themeIndex = getSavedThemeIndex();
        return context.getResources().getString(themeNameIds[themeIndex]);
    }

    public static String[] getThemeNames() {
        // Uses the application context, so no caller context is needed, and the names come back in
        // themeNameIds order.
        Context context = BaseApplication.getInstance().getApplicationContext();

        ArrayList<String> themeNames = new ArrayList<>();
        for (int id : themeNameIds) {
            themeNames.add(context.getResources().getString(id));
        }

        return themeNames.toArray(new String[0]);
    }

    public static void styleSwipeRefresh(SwipeRefreshLayout swipeRefresh) {
        // A null layout is ignored; otherwise the pull gesture is disabled and only the progress
        // colors are set.
        if (swipeRefresh != null) {

            Context context = swipeRefresh.getContext();
            int bgColor = ThemeUtils.resolveColorAttr(context, R.attr.colorSwipeBackground, R.color.white_soft);
            int fgColor = ThemeUtils.resolveColorAttr(context, R.attr.colorSwipe, R.color.black_soft);

            // Disable SwipeRefresh layout
            swipeRefresh.setEnabled(false);
            // Set progress colors
            swipeRefresh.setColorSchemeColors(fgColor);
            swipeRefresh.setProgressBackgroundColorSchemeColor(bgColor);
        }
    }
}
