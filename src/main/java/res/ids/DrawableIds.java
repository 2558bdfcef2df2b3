/*
 * Holds six public static final int constants, read by name; their values are copied into
 * dependants at compile time.
 */
package res.ids;

public final class DrawableIds {
   public static final int res7f020005 = 2130837509;
   public static final int res7f020006 = 2130837510;
   public static final int res7f020007 = 2130837511;
   public static final int res7f020008 = 2130837512;
   public static final int res7f020003 = 2130837507;
   public static final int res7f020004 = 2130837508;
}
