/*
 * Holds three public static final int constants that other classes read by name.
 */
package res.ids;

public final class ViewIds {
   public static final int res7f0b0478 = 2131428472;
   public static final int res7f0b01da = 2131427802;
   public static final int res7f0b03e7 = 2131428327;
}
