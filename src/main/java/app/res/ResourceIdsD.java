/*
 * Declares forty-two distinct int compile-time constants, inlined into each class that reads them,
 * so callers must be rebuilt before they see a changed value. Values run from 2131427388 to
 * 2131428432 and share no value with the other identifier classes.
 */
package app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIdsD {

    /**
     * resId01 is 2131427495, above resId02 to resId09, so neither sorting by name nor stepping the
     * suffix yields ascending or consecutive values.
     */
    public static final int resId01 =
            2131427495;

    public static final int resId02 =
            2131427390;

    public static final int resId03 =
            2131427393;

    public static final int resId04 =
            2131427394;

    public static final int resId05 =
            2131427397;

    public static final int resId06 =
            2131427408;

    public static final int resId07 =
            2131427406;

    public static final int resId08 =
            2131427409;

    public static final int resId09 =
            2131427433;

    public static final int resId10 =
            2131427620;

    public static final int resId11 =
            2131427621;

    public static final int resId12 =
            2131427640;

    public static final int resId13 =
            2131427656;

    public static final int resId14 =
            2131427641;

    public static final int resId15 =
            2131427707;

    public static final int resId16 =
            2131427817;

    /**
     * resId17 (2131428156) exceeds resId18 (2131428015), so the declaration order here is not
     * numeric.
     */
    public static final int resId17 =
            2131428156;

    public static final int resId18 =
            2131428015;

    /**
     * resId19 through resId29 crowd into 2131428259 to 2131428275 but in shuffled order; for
     * example, resId21 is 2131428261 and resId22 is 2131428260.
     */
    public static final int resId19 =
            2131428259;

    public static final int resId20 =
            2131428269;

    public static final int resId21 =
            2131428261;

    public static final int resId22 =
            2131428260;

    public static final int resId23 =
            2131428266;

    public static final int resId24 =
            2131428268;

    public static final int resId25 =
            2131428271;

    public static final int resId26 =
            2131428270;

    public static final int resId27 =
            2131428273;

    public static final int resId28 =
            2131428275;

    public static final int resId29 =
            2131428274;

    public static final int resId30 =
            2131428298;

    /**
     * resId32 (2131428391) is followed by the smaller resId33 (2131428331), while resId36
     * (2131428392) is the value just above resId32.
     */
    public static final int resId31 =
            2131428326;

    public static final int resId32 =
            2131428391;

    public static final int resId33 =
            2131428331;

    public static final int resId34 =
            2131428353;

    public static final int resId35 =
            2131428354;

    public static final int resId36 =
            2131428392;

    public static final int resId37 =
            2131428417;

    public static final int resId38 =
            2131428422;

    public static final int resId39 =
            2131428418;

    public static final int resId40 =
            2131428432;

    /**
     * resId41 and resId42 are declared last but hold the smallest values, 2131427388 and
     * 2131427389.
     */
    public static final int resId41 =
            2131427388;

    public static final int resId42 =
            2131427389;

}
