/*
 * Nineteen public int constants, stringResId01 to stringResId19, all in the same narrow range. The
 * number in each name does not follow the order of the values. For example, stringResId06 is one
 * above stringResId07, and stringResId18 and stringResId19 hold the two lowest values. Code should
 * refer to each constant by name, not by arithmetic on a neighbour.
 */
package app.exoplayer;

// String resource ids.
public final class ResourceIds {
  public static final int stringResId01 = 2131951964;

  public static final int stringResId02 = 2131951954;
  public static final int stringResId03 = 2131951955;
  public static final int stringResId04 = 2131951956;

  public static final int stringResId05 = 2131951957;
  public static final int stringResId06 = 2131951959;
  public static final int stringResId07 = 2131951958;
  public static final int stringResId08 = 2131951960;
  public static final int stringResId09 = 2131951963;
  public static final int stringResId10 = 2131951968;

  public static final int stringResId11 = 2131951969;
  public static final int stringResId12 = 2131951975;
  public static final int stringResId13 = 2131951977;
  public static final int stringResId14 = 2131951976;
  public static final int stringResId15 = 2131951978;
  public static final int stringResId16 = 2131951979;
  public static final int stringResId17 = 2131951980;
  public static final int stringResId18 = 2131951952;
  public static final int stringResId19 = 2131951953;
}
