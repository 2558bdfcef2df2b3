/*
 * Holds named int constants copied from a generated resource table, with no methods or state
 * beyond them. Each field is a static final int set from a literal, so it is a compile-time
 * constant: javac inlines the value into every class that reads it, and a changed value reaches
 * those classes only once they are recompiled. The same field names recur in the other ResIds
 * classes, so callers must qualify them by class.
 */
package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsB {

  /**
   * Item values rise strictly from Item1 to Item52; Item1 and Item2 are adjacent, 2131165338 and
   * 2131165339.
   */
  public static final int Item1  = 2131165338;
  public static final int Item2  = 2131165339;
  public static final int Item3  = 2131165344;
  public static final int Item4  = 2131165350;
  public static final int Item5  = 2131165359;
  public static final int Item6  = 2131165360;
  public static final int Item7  = 2131165363;
  public static final int Item8  = 2131165365;
  public static final int Item9  = 2131165366;
  /**
   * Item10 sits 502 above Item9 (2131165868 minus 2131165366), the widest step between
   * neighbouring items in the class.
   */
  public static final int Item10 = 2131165868;
  public static final int Item11 = 2131165869;
  public static final int Item12 = 2131165870;
  public static final int Item13 = 2131165875;
  /**
   * Item14 through Item23 are ten adjacent ids, 2131165884 to 2131165893.
   */
  public static final int Item14 = 2131165884;
  public static final int Item15 = 2131165885;
  public static final int Item16 = 2131165886;
  public static final int Item17 = 2131165887;
  public static final int Item18 = 2131165888;
  public static final int Item19 = 2131165889;
  public static final int Item20 = 2131165890;
  public static final int Item21 = 2131165891;
  public static final int Item22 = 2131165892;
  public static final int Item23 = 2131165893;
  public static final int Item24 = 2131165899;
  public static final int Item25 = 2131165900;
  public static final int Item26 = 2131165922;
  public static final int Item27 = 2131165923;
  public static final int Item28 = 2131165924;
  public static final int Item29 = 2131165925;
  public static final int Item30 = 2131165929;
  public static final int Item31 = 2131165931;
  public static final int Item32 = 2131165963;
  public static final int Item33 = 2131165964;
  public static final int Item34 = 2131165966;
  public static final int Item35 = 2131165970;
  public static final int Item36 = 2131165971;
  public static final int Item37 = 2131165972;
  public static final int Item38 = 2131165984;
  public static final int Item39 = 2131165985;
  public static final int Item40 = 2131165986;
  public static final int Item41 = 2131165987;
  public static final int Item42 = 2131165988;
  public static final int Item43 = 2131166010;
  public static final int Item44 = 2131166011;
  public static final int Item45 = 2131166013;
  public static final int Item46 = 2131166044;
  public static final int Item47 = 2131166078;
  public static final int Item48 = 2131166090;
  public static final int Item49 = 2131166098;
  public static final int Item50 = 2131166099;
  public static final int Item51 = 2131166100;
  public static final int Item52 = 2131166101;

  /**
   * Main and Alt are declared last but are the two smallest values, below Item1, so source order
   * does not follow value order here.
   */
  public static final int Main  =  2131165319;
  public static final int Alt   =  2131165334;
}
