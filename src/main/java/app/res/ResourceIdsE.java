/*
 * Declares fourteen distinct int compile-time constants, inlined into readers at compile time,
 * with values between 2131951618 and 2131951638.
 */
package app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIdsE {

    /**
     * resId01 (2131951632) sits mid-range, and resId13 and resId14 near the end hold the two
     * lowest values, so the names give no numeric ordering.
     */
    public static final int resId01 =
            2131951632;

    public static final int resId02 =
            2131951624;

    public static final int resId03 =
            2131951625;

    public static final int resId04 =
            2131951626;

    public static final int resId05 =
            2131951627;

    public static final int resId06 =
            2131951629;

    public static final int resId07 =
            2131951628;

    public static final int resId08 =
            2131951630;

    public static final int resId09 =
            2131951631;

    public static final int resId10 =
            2131951633;

    public static final int resId11 =
            2131951634;

    public static final int resId12 =
            2131951638;

    public static final int resId13 =
            2131951618;

    public static final int resId14 =
            2131951623;

}
