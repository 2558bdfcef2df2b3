/*
 * Holds a six-element int array of attribute ids and six int constants covering 0 through 5. The
 * constants are declared out of numeric order, with modeZero last.
 */
package app.exoplayer;

public final class Styleable {
  public static final int[] styleableAttrs = new int[] {
      2130969423,
      2130969427,
      2130969627,
      2130969631,
      2130969654,
      2130969658
  };
  public static final int modeOne = 1;
  public static final int modeTwo = 2;
  public static final int modeThree = 3;
  public static final int modeFour = 4;
  public static final int modeFive = 5;
  public static final int modeZero = 0;
}
