/*
 * Lists the catchup URL modes and maps them to and from names, indexes, display labels and default
 * day counts; both parsing helpers fall back to auto on bad input.
 */
package app.catchup;

import android.content.Context;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum CatchupMode {
    no,
    auto,
    custom,
    append,
    shift,
    timeshift,
    offset,
    offset_negative,
    flussonic;

    /**
     * getLabel indexes this array by ordinal(), so its entries must stay in the same order as the
     * constants.
     */
    static final int [] modeLabelIds = new int[] {
        R.string.modecatchupepg_no,
        R.string.modecatchupepg_auto,
        R.string.modecatchupepg_custom,
        R.string.modecatchupepg_append,
        R.string.modecatchupepg_shift,
        R.string.modecatchupepg_timeshift,
        R.string.modecatchupepg_offset,
        R.string.modecatchupepg_offset_negativ,
        R.string.modecatchupepg_fluessonic,
    };

    public static CatchupMode getDefault() { return CatchupMode.auto; }

    /**
     * An index outside 0..8 throws, is logged and yields auto.
     */
    public static CatchupMode fromIndex(int index) {
        try {
            return values()[index];
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return getDefault();
    }

    /**
     * Null or empty names give auto directly; unknown or wrongly cased names make valueOf throw
     * and also give auto.
     */
    public static CatchupMode fromName(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                return CatchupMode.valueOf(name);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return getDefault();
    }

    public static String[] getDayLabels(Context context) {
        // Entry dd is the label for dd + 1 days, so the 14 labels cover 1 to 14 days.
        String[] result = new String[14];
        for (int dd = 0; dd < 14; dd++) {
            result[dd] = formatDays(context, dd + 1);
        }
        return result;
    }

    public static int[] getLabelIds() { return modeLabelIds; }

    public static String formatDays(Context context, int days) {
        String template = context.getResources().getQuantityString(R.plurals.days, days, days);
        return String.format(String.format(template));
    }

    public int getRequiredDays() { return this == no ? 0 : 3; }
    /**
     * Returns the constant's name, which fromName parses back to the same constant.
     */
    public String getKey() { return name(); }

    public String getLabel(Context context) {
        return context.getString(modeLabelIds[ordinal()]);
    }

    public boolean isEnabled() { return this != no; }
}
