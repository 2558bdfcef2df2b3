/*
 * Holds four public static final int constants that other classes read by name.
 */
package app.resources;

public final class StyleIds2 {
   public static final int res7f120003 = 2131886083;
   public static final int res7f120004 = 2131886084;
   public static final int res7f120001 = 2131886081;
   public static final int res7f120002 = 2131886082;
}
