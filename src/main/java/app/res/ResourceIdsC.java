/*
 * Declares twenty distinct int compile-time constants, copied into reading classes at their
 * compile time, with values between 2131623936 and 2131624177 and no value shared with the sibling
 * identifier classes.
 */
package app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIdsC {

    /**
     * resId01 (2131623953) is larger than each of resId02 through resId09, so suffix order says
     * nothing about value order.
     */
    public static final int resId01 =
            2131623953;

    public static final int resId02 =
            2131623939;

    public static final int resId03 =
            2131623941;

    public static final int resId04 =
            2131623947;

    public static final int resId05 =
            2131623948;

    public static final int resId06 =
            2131623950;

    public static final int resId07 =
            2131623949;

    public static final int resId08 =
            2131623951;

    public static final int resId09 =
            2131623952;

    public static final int resId10 =
            2131623954;

    public static final int resId11 =
            2131623955;

    public static final int resId12 =
            2131623957;

    public static final int resId13 =
            2131623959;

    public static final int resId14 =
            2131623958;

    public static final int resId15 =
            2131623960;

    public static final int resId16 =
            2131623961;

    /**
     * resId17, at 2131624177, lies far above every other value here, and the rest stay within
     * 2131623936 to 2131623963.
     */
    public static final int resId17 =
            2131624177;

    public static final int resId18 =
            2131623963;

    /**
     * resId19 and resId20 hold the two smallest values in the class although they are declared
     * last.
     */
    public static final int resId19 =
            2131623936;

    public static final int resId20 =
            2131623938;

}
