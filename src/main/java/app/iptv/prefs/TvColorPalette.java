/*
 * A lazily built singleton of six TV colors, each resolved once from theme attributes through
 * ThemeUtils.resolveColorAttr, with black_soft as the fallback for every one. The first
 * getInstance call fixes the colors from that caller's context theme. Later calls return the
 * cached object whatever context they pass, and the getters only read the stored ints.
 */
package app.iptv.prefs;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class TvColorPalette {

    /**
     * The fields hold resolved color ints, not resource ids.
     */
    protected int menuBackground;
    protected int orbColor;
    protected int cardBackground;
    protected int cardFocusedBackground;
    protected int cardAccentBackground;
    protected int cardAccentFocusedBackground;

    private static TvColorPalette instance;

    /**
     * The context is used only on the first call, when instance is still null.
     */
    public static TvColorPalette getInstance(Context context) {
        if (instance == null) {
            instance = new TvColorPalette();
            instance.orbColor = ThemeUtils.resolveColorAttr(context, R.attr.colorTvOrb, R.color.black_soft);
            instance.menuBackground = ThemeUtils.resolveColorAttr(context, R.attr.colorTvMenuBackground, R.color.black_soft);
            instance.cardBackground = ThemeUtils.resolveColorAttr(context, R.attr.colorTvCardBackground, R.color.black_soft);
            instance.cardFocusedBackground = ThemeUtils.resolveColorAttr(context, R.attr.colorTvCardFocusedBackground, R.color.black_soft);
            instance.cardAccentBackground = ThemeUtils.resolveColorAttr(context, R.attr.colorTvCardAccentBackground, R.color.black_soft);
            instance.cardAccentFocusedBackground = ThemeUtils.resolveColorAttr(context, R.attr.colorTvCardAccentFocusedBackground, R.color.black_soft);
        }
        return instance;
    }

    public int getMenuBackground() {
        return menuBackground;
    }

    public int getOrbColor() {
        return orbColor;
    }

    public int getCardBackground() {
        return cardBackground;
    }

    public int getCardFocusedBackground() {
        return cardFocusedBackground;
    }

    public int getCardAccentBackground() {
        return cardAccentBackground;
    }

    public int getCardAccentFocusedBackground() {
        return cardAccentFocusedBackground;
    }
}
