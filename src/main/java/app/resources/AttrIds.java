/*
 * Holds public static final int constants and nothing else: no methods, no instances and no state
 * that changes at run time, so other code only reads these values by name.
 */
package app.resources;

/**
 * These are compile-time constants, so Java copies their values into each class that uses them;
 * changing a value here only takes effect once those classes are recompiled.
 */
public final class AttrIds {
   public static final int res7f0402fc = 2130969340;
   public static final int res7f040096 = 2130968726;
   public static final int res7f0402ed = 2130969325;
   public static final int res7f0402ee = 2130969326;
   public static final int res7f0402ef = 2130969327;
   public static final int res7f0402f8 = 2130969336;
   public static final int res7f0402f0 = 2130969328;
   public static final int res7f0402f9 = 2130969337;
   public static final int res7f0402fa = 2130969338;
   public static final int res7f0402fd = 2130969341;
   public static final int res7f040313 = 2130969363;
   public static final int res7f040314 = 2130969364;
   public static final int res7f040510 = 2130969872;
   public static final int res7f0404f9 = 2130969849;
   public static final int res7f04006a = 2130968682;
   public static final int res7f040095 = 2130968725;
}
