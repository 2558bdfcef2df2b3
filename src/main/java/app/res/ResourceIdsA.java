/*
 * Holds named int constants only, with no methods or state, and other code reads them as fixed
 * identifiers. Each is a public static final int set from a literal, so it is a compile-time
 * constant that Java copies into every class reading it. A changed value therefore reaches callers
 * only once they are recompiled. The values are pairwise distinct and all fall between 2130968580
 * and 2130970130.
 */
package app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIdsA {

    /**
     * The numbered names do not follow numeric order: resId01 is 2130968609 while resId02 to
     * resId05 are smaller, so code must not derive one identifier from another by arithmetic on
     * the suffix.
     */
    public static final int resId01 =
            2130968609;

    public static final int resId02 =
            2130968583;

    public static final int resId03 =
            2130968585;

    public static final int resId04 =
            2130968586;

    public static final int resId05 =
            2130968587;

    public static final int resId06 =
            2130968590;

    public static final int resId07 =
            2130968588;

    public static final int resId08 =
            2130968602;

    public static final int resId09 =
            2130968606;

    public static final int resId10 =
            2130968610;

    public static final int resId11 =
            2130968623;

    public static final int resId12 =
            2130968624;

    /**
     * resId13 (2130968649) sits above resId14 (2130968625), another place where suffix order and
     * value order disagree.
     */
    public static final int resId13 =
            2130968649;

    public static final int resId14 =
            2130968625;

    public static final int resId15 =
            2130968738;

    public static final int resId16 =
            2130968813;

    public static final int resId17 =
            2130968881;

    public static final int resId18 =
            2130968822;

    public static final int resId19 =
            2130968885;

    public static final int resId20 =
            2130968955;

    public static final int resId21 =
            2130968894;

    public static final int resId22 =
            2130968893;

    public static final int resId23 =
            2130968895;

    public static final int resId24 =
            2130968953;

    /**
     * resId25 (2130969150) is larger than resId26 (2130968974), so sorting these constants by name
     * does not sort them by value.
     */
    public static final int resId25 =
            2130969150;

    public static final int resId26 =
            2130968974;

    public static final int resId27 =
            2130969178;

    public static final int resId28 =
            2130969189;

    public static final int resId29 =
            2130969181;

    public static final int resId30 =
            2130969388;

    public static final int resId31 =
            2130969410;

    public static final int resId32 =
            2130969930;

    public static final int resId33 =
            2130969741;

    public static final int resId34 =
            2130969438;

    public static final int resId35 =
            2130969572;

    public static final int resId36 =
            2130969573;

    public static final int resId37 =
            2130969791;

    public static final int resId38 =
            2130969818;

    public static final int resId39 =
            2130969873;

    public static final int resId40 =
            2130969820;

    public static final int resId41 =
            2130969877;

    public static final int resId42 =
            2130969880;

    public static final int resId43 =
            2130970130;

    public static final int resId44 =
            2130970066;

    public static final int resId45 =
            2130969986;

    public static final int resId46 =
            2130970129;

    /**
     * resId47 and resId48 hold the two smallest values in the class, 2130968580 and 2130968581,
     * even though they are declared last.
     */
    public static final int resId47 =
            2130968580;

    public static final int resId48 =
            2130968581;

}
