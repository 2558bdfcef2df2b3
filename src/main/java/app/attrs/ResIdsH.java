/*
 * Holds generated resource ids as compile-time int constants without any methods. Values rise
 * strictly from Item1 to Item19, with Main and Alt below all of them.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsH {

  /**
   * Item1 is 43 above Alt (2132017789 minus 2132017746), and Item2 then jumps 325.
   */
  public static final int Item1  = 2132017789;
  public static final int Item2  = 2132018114;
  public static final int Item3  = 2132018179;
  public static final int Item4  = 2132018181;
  public static final int Item5  = 2132018184;
  public static final int Item6  = 2132018185;
  /**
   * Item7 through Item9 are three adjacent ids, 2132018187 to 2132018189.
   */
  public static final int Item7  = 2132018187;
  public static final int Item8  = 2132018188;
  public static final int Item9  = 2132018189;
  public static final int Item10 = 2132018413;
  public static final int Item11 = 2132018422;
  public static final int Item12 = 2132018436;
  public static final int Item13 = 2132018440;
  public static final int Item14 = 2132018446;
  public static final int Item15 = 2132018447;
  public static final int Item16 = 2132018454;
  public static final int Item17 = 2132018455;
  public static final int Item18 = 2132018513;
  public static final int Item19 = 2132018521;

  public static final int Main  =  2132017674;
  public static final int Alt   =  2132017746;
}
