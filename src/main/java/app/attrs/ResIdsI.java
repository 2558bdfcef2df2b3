package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsI {

  /**
   * This is the only ItemN here, and its value is above both Main and Alt.
   */
  public static final int Item1 = 2131492951;

  /**
   * Main and Alt must match the generated table exactly.
   */
  public static final int Main  =  2131492866;
  public static final int Alt   =  2131492934;
}
