/*
 * Holds public static final int constants only, which other classes read by name; compile-time
 * inlining means changes need dependants rebuilt.
 */
package app.resources;

public final class MenuIds {
   public static final int res7f0c0019 = 2131492889;
   public static final int res7f0c001a = 2131492890;
   public static final int res7f0c0032 = 2131492914;
   public static final int res7f0c0033 = 2131492915;
   public static final int res7f0c0035 = 2131492917;
   public static final int res7f0c0034 = 2131492916;
   public static final int res7f0c0017 = 2131492887;
   public static final int res7f0c0018 = 2131492888;
}
