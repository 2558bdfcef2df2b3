/*
 * Declares fifteen distinct int compile-time constants, inlined into reading classes when those
 * are compiled, with values between 2131165193 and 2131166204 that overlap none of the sibling
 * identifier classes.
 */
package app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIdsB {

    public static final int resId01 =
            2131165245;

    public static final int resId02 =
            2131165206;

    public static final int resId03 =
            2131165207;

    public static final int resId04 =
            2131165225;

    public static final int resId05 =
            2131165226;

    public static final int resId06 =
            2131165239;

    public static final int resId07 =
            2131165238;

    public static final int resId08 =
            2131165243;

    public static final int resId09 =
            2131165244;

    /**
     * resId10 to resId13 form a separate cluster from 2131166200 upward and skip 2131166202, so
     * the values are not contiguous.
     */
    public static final int resId10 =
            2131166200;

    public static final int resId11 =
            2131166201;

    public static final int resId12 =
            2131166203;

    public static final int resId13 =
            2131166204;

    public static final int resId14 =
            2131165193;

    public static final int resId15 =
            2131165194;

}
