/*
 * Stores resource ids copied from a generated table as static final int literals, so each is a
 * compile-time constant and any class that uses one holds its own copy until recompiled. The class
 * has no methods and no state other than these values. Field names repeat those of the other
 * ResIds classes while the values differ, so statically importing two such classes makes
 * unqualified use of a shared name ambiguous.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsK {

  /**
   * Item values rise strictly from Item1 to Item39. Runs such as Item13 through Item15 and Item30
   * through Item34 are adjacent ids.
   */
  public static final int Item1  = 2130968671;
  public static final int Item2  = 2130968703;
  public static final int Item3  = 2130968813;
  public static final int Item4  = 2130968826;
  public static final int Item5  = 2130968841;
  public static final int Item6  = 2130968893;
  /**
   * Item6 and Item7 are adjacent, 2130968893 and 2130968894.
   */
  public static final int Item7  = 2130968894;
  public static final int Item8  = 2130968926;
  public static final int Item9  = 2130968953;
  public static final int Item10 = 2130968958;
  public static final int Item11 = 2130968969;
  public static final int Item12 = 2130969189;
  public static final int Item13 = 2130969191;
  public static final int Item14 = 2130969192;
  public static final int Item15 = 2130969193;
  public static final int Item16 = 2130969440;
  /**
   * Item17 and Item18 are adjacent; Item16 sits 153 below Item17.
   */
  public static final int Item17 = 2130969593;
  public static final int Item18 = 2130969594;
  public static final int Item19 = 2130969607;
  public static final int Item20 = 2130969615;
  public static final int Item21 = 2130969619;
  public static final int Item22 = 2130969666;
  public static final int Item23 = 2130969676;
  public static final int Item24 = 2130969700;
  public static final int Item25 = 2130969704;
  public static final int Item26 = 2130969818;
  /**
   * Item27 through Item29 are adjacent, 2130969924 to 2130969926.
   */
  public static final int Item27 = 2130969924;
  public static final int Item28 = 2130969925;
  public static final int Item29 = 2130969926;
  public static final int Item30 = 2130969946;
  public static final int Item31 = 2130969947;
  public static final int Item32 = 2130969948;
  public static final int Item33 = 2130969949;
  public static final int Item34 = 2130969950;
  public static final int Item35 = 2130970014;
  public static final int Item36 = 2130970046;
  public static final int Item37 = 2130970076;
  public static final int Item38 = 2130970089;
  public static final int Item39 = 2130970130;

  /**
   * Main is 12 below Alt and Alt 22 below Item1, so both precede every item in value.
   */
  public static final int Main  =  2130968637;
  public static final int Alt   =  2130968649;
}
