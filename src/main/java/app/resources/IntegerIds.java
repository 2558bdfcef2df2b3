/*
 * Holds public static final int constants only, with no methods and no mutable state; the values
 * are read by name from other classes and never change at run time.
 */
package app.resources;

/**
 * These compile-time constants are copied by the Java compiler into each class that reads them, so
 * a changed value only takes effect after those classes are recompiled.
 */
public final class IntegerIds {
   public static final int res7f0e0062 = 2131624034;
   public static final int res7f0e0057 = 2131624023;
   public static final int res7f0e005b = 2131624027;
   public static final int res7f0e005c = 2131624028;
   public static final int res7f0e005d = 2131624029;
   public static final int res7f0e005f = 2131624031;
   public static final int res7f0e005e = 2131624030;
   public static final int res7f0e0060 = 2131624032;
   public static final int res7f0e0061 = 2131624033;
   public static final int res7f0e0063 = 2131624035;
   public static final int res7f0e0069 = 2131624041;
   public static final int res7f0e006e = 2131624046;
   public static final int res7f0e0070 = 2131624048;
   public static final int res7f0e006f = 2131624047;
   public static final int res7f0e0071 = 2131624049;
   public static final int res7f0e0075 = 2131624053;
   public static final int res7f0e0079 = 2131624057;
   public static final int res7f0e0078 = 2131624056;
   public static final int res7f0e007c = 2131624060;
   public static final int res7f0e0081 = 2131624065;
   public static final int res7f0e007e = 2131624062;
   public static final int res7f0e007d = 2131624061;
   public static final int res7f0e007f = 2131624063;
   public static final int res7f0e0080 = 2131624064;
   public static final int res7f0e0083 = 2131624067;
   public static final int res7f0e0082 = 2131624066;
   public static final int res7f0e0084 = 2131624068;
   public static final int res7f0e0085 = 2131624069;
   /**
    * The last two fields break the otherwise rising order of the list, but field order has no
    * effect on behaviour in Java, so constants can be placed or moved anywhere.
    */
   public static final int res7f0e004f = 2131624015;
   public static final int res7f0e0050 = 2131624016;
}
