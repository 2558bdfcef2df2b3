/*
 * Keeps generated resource ids as named int constants that compiled callers inline, and nothing
 * else. Alt and Item1 are adjacent at 2131951722 and 2131951723, while Main sits 59 below Alt.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsG {

  public static final int Item1  = 2131951723;
  public static final int Item2  = 2131951724;
  public static final int Item3  = 2131951729;
  public static final int Item4  = 2131951810;
  public static final int Item5  = 2131951863;
  public static final int Item6  = 2131951910;
  /**
   * Item7 through Item10 are adjacent, 2131952120 to 2131952123, as are Item14 through Item17.
   */
  public static final int Item7  = 2131952120;
  public static final int Item8  = 2131952121;
  public static final int Item9  = 2131952122;
  public static final int Item10 = 2131952123;
  public static final int Item11 = 2131952126;
  public static final int Item12 = 2131952132;
  public static final int Item13 = 2131952137;
  public static final int Item14 = 2131952151;
  public static final int Item15 = 2131952152;
  public static final int Item16 = 2131952153;
  public static final int Item17 = 2131952154;
  public static final int Item18 = 2131952274;

  public static final int Main  =  2131951663;
  public static final int Alt   =  2131951722;
}
