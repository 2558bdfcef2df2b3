package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsJ {

  /**
   * Main, Alt, Item1 and Item2 are four consecutive ids, from 2130837553 to 2130837556.
   */
  public static final int Item1 = 2130837555;
  public static final int Item2 = 2130837556;

  public static final int Main  =  2130837553;
  public static final int Alt   =  2130837554;
}
