/*
 * Video scale modes, each mapped by ordinal to a numeric code and a string-resource label. Lookups
 * by index or by name fall back to fit on bad input, printing the stack trace instead of throwing.
 */
package media.player;

import android.content.Context;

import app.exoplayer.Strings;

public enum ScaleMode {
    fit,
    fixed_width,
    fixed_height,
    fill,
    zoom;

    /**
     * Codes equal the ordinals; both arrays must keep the constants' length and order.
     */
    private static final int[] valueCodes = {0, 1, 2, 3, 4};
    static final int[] labelIds = {Strings.scale_fit, Strings.scale_fixed_width, Strings.scale_fixed_height, Strings.scale_fill, Strings.scale_zoom};

    public static ScaleMode fromIndex(int index) {
        try {
            // An index such as 5 or -1 throws out of bounds and yields fit.
            return values()[index];
        } catch (Exception e) {
            e.printStackTrace();
            return getDefault();
        }
    }

    public static ScaleMode fromName(String str) {
        try {
            // valueOf throws on an unknown name or on null; both cases yield fit.
            return valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            return getDefault();
        }
    }

    public static String[] getLabels(Context context2) {
        int length = labelIds.length;
        String[] scaleMode = new String[length];
        int i = 0;
        for (int res : labelIds) {
            // Labels come out in declaration order, so index equals ordinal.
            scaleMode[i] = context2.getString(res);
            i++;
        }
        return scaleMode;
    }

    public static ScaleMode getDefault() {
        return fit;
    }

    public String getLabel(Context context2) {
        return context2.getString(labelIds[ordinal()]);
    }

    public int getValue() {
        return valueCodes[ordinal()];
    }
}
