/*
 * Records ids from a generated resource table as compile-time int constants, with no behaviour.
 * Main, Alt and Item1 take three adjacent values, 2131623981 to 2131623983, so Main and Alt come
 * before the items in value order although they are declared last.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsF {

  public static final int Item1  = 2131623983;
  public static final int Item2  = 2131623984;
  /**
   * The value 2131623985 is skipped; Item3 through Item10 then run adjacent up to 2131623993.
   */
  public static final int Item3  = 2131623986;
  public static final int Item4  = 2131623987;
  public static final int Item5  = 2131623988;
  public static final int Item6  = 2131623989;
  public static final int Item7  = 2131623990;
  public static final int Item8  = 2131623991;
  public static final int Item9  = 2131623992;
  public static final int Item10 = 2131623993;
  /**
   * Item11 jumps 97 above Item10, from 2131623993 to 2131624090.
   */
  public static final int Item11 = 2131624090;
  public static final int Item12 = 2131624091;
  public static final int Item13 = 2131624092;
  public static final int Item14 = 2131624094;
  public static final int Item15 = 2131624095;
  public static final int Item16 = 2131624096;
  public static final int Item17 = 2131624120;
  public static final int Item18 = 2131624121;
  public static final int Item19 = 2131624123;
  public static final int Item20 = 2131624125;
  public static final int Item21 = 2131624128;
  public static final int Item22 = 2131624129;
  public static final int Item23 = 2131624130;
  public static final int Item24 = 2131624131;
  public static final int Item25 = 2131624134;
  public static final int Item26 = 2131624135;

  public static final int Main  =  2131623981;
  public static final int Alt   =  2131623982;
}
