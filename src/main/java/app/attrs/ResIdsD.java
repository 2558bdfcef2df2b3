/*
 * Collects integer resource ids from a generated table as named constants, and holds no logic.
 * Each value is a literal static final int, hence a compile-time constant that compiled callers
 * keep as their own copy and that can serve as a switch case label. All values within the class
 * are distinct, which such a switch needs, since duplicate case labels do not compile.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsD {

  public static final int Item1  = 2131427598;
  /**
   * Item2 and Item3 are adjacent (2131427668, 2131427669); Item4 lies 313 above Item3.
   */
  public static final int Item2  = 2131427668;
  public static final int Item3  = 2131427669;
  /**
   * Item4 through Item6 form one run, 2131427982 to 2131427984; Item7 then skips 2131427985.
   */
  public static final int Item4  = 2131427982;
  public static final int Item5  = 2131427983;
  public static final int Item6  = 2131427984;
  public static final int Item7  = 2131427986;
  public static final int Item8  = 2131427987;
  public static final int Item9  = 2131427989;
  public static final int Item10 = 2131427990;
  public static final int Item11 = 2131427992;
  public static final int Item12 = 2131428000;
  /**
   * Item14 through Item17 and Item18 through Item23 are runs of adjacent ids. Inserting a name
   * means checking the table, not adding one.
   */
  public static final int Item13 = 2131428023;
  public static final int Item14 = 2131428025;
  public static final int Item15 = 2131428026;
  public static final int Item16 = 2131428027;
  public static final int Item17 = 2131428028;
  public static final int Item18 = 2131428084;
  public static final int Item19 = 2131428085;
  public static final int Item20 = 2131428086;
  public static final int Item21 = 2131428087;
  public static final int Item22 = 2131428088;
  public static final int Item23 = 2131428089;
  public static final int Item24 = 2131428092;
  public static final int Item25 = 2131428094;
  public static final int Item26 = 2131428095;
  public static final int Item27 = 2131428099;
  public static final int Item28 = 2131428101;
  public static final int Item29 = 2131428105;
  public static final int Item30 = 2131428246;
  public static final int Item31 = 2131428290;
  public static final int Item32 = 2131428321;
  public static final int Item33 = 2131428322;
  public static final int Item34 = 2131428397;
  /**
   * Item35 through Item40 close the class with six adjacent ids, 2131428401 to 2131428406.
   */
  public static final int Item35 = 2131428401;
  public static final int Item36 = 2131428402;
  public static final int Item37 = 2131428403;
  public static final int Item38 = 2131428404;
  public static final int Item39 = 2131428405;
  public static final int Item40 = 2131428406;

  /**
   * Main is the smallest value in the class and Alt the next, both below Item1 at 2131427598.
   */
  public static final int Main  =  2131427528;
  public static final int Alt   =  2131427580;
}
