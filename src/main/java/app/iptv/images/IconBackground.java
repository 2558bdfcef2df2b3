/*
 * Ten backgrounds for channel icons, each described by four parallel tables indexed by ordinal: a
 * title, a preview icon, an alpha and an RGB color. getAlpha and getColor return the last two
 * separately. Lookups by name or ordinal fall back to transparent.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum IconBackground {

    transparent ,
    white25 , white50 , white75 , white100,
    black10 ,
    black25 , black50 , black75, black100;


    /**
     * All four tables must stay in the constant order and hold ten entries each.
     */
    static final int[] titles = new int[] {
            R.string.modeiconbackground_transparent       ,
            R.string.modeiconbackground_white25    ,
            R.string.modeiconbackground_white50    ,
            R.string.modeiconbackground_white75    ,
            R.string.modeiconbackground_white100   ,
            R.string.modeiconbackground_black10    ,
            R.string.modeiconbackground_black25    ,
            R.string.modeiconbackground_black50    ,
            R.string.modeiconbackground_black75    ,
            R.string.modeiconbackground_black100
    };
    static final int[] icons = new int[] {
            R.drawable.ic_iconbackground_transparent ,
            R.drawable.ic_iconbackground_white25,
            R.drawable.ic_iconbackground_white50,
            R.drawable.ic_iconbackground_white75,
            R.drawable.ic_iconbackground_white100,
            R.drawable.ic_iconbackground_black10,
            R.drawable.ic_iconbackground_black25,
            R.drawable.ic_iconbackground_black50,
            R.drawable.ic_iconbackground_black75,
            R.drawable.ic_iconbackground_black100
    };

    /**
     * Alpha runs from 0 to 255 per constant: black50, ordinal 7, gives 128, and white100, ordinal
     * 4, gives 255.
     */
    static final int[] alphas = new int[] {
            0  ,
            64 , 128 , 192 ,255  ,
            32 , 64  , 128 , 192 , 255 ,
    };
    /**
     * RGB with no alpha byte: white for transparent and the white entries, black for the black
     * entries. transparent is therefore white at alpha 0.
     */
    static final int[] colors = new int[] {
            0xffffff  ,
            0xffffff  , 0xffffff , 0xffffff  ,0xffffff ,
            0x000000  ,0x000000 , 0x000000 , 0x000000 , 0x000000 ,
    };



    public static  IconBackground defaultBackground() {
        return transparent;
    }
    /**
     * Out-of-range ordinals are caught and return transparent.
     */
    public static  IconBackground fromOrdinal(int ordinal) {
        IconBackground defaultValue = defaultBackground();
        try {
            return values()[ordinal];
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Null or unknown names make valueOf throw and yield transparent.
     */
    public static IconBackground fromName(String name) {
        IconBackground defaultValue = defaultBackground();
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    public static int[] getTitles() {
        return titles;
    }

    public static int[] getIcons() {
        return icons;
    }

    public String getName() {
        return name();
    }

    public String getTitle(Context context) {
        return context.getString(titles[this.ordinal()]);
    }

    /**
     * Pairs with getColor by the same ordinal; for black25 this gives alpha 64 and color 0x000000.
     */
    public int getAlpha() {
        return alphas[this.ordinal()];
    }
    public int getColor() {
        return colors[this.ordinal()];
    }

}
