package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsA {

  /**
   * These are compile-time constants, so callers inline the values; after any change, recompile
   * every user.
   */
  public static final int Item1 = 2131100363;
  public static final int Item2 = 2131100386;
  public static final int Item3 = 2131100387;
  public static final int Item4 = 2131100390;

  /**
   * Main and Alt are always below every ItemN value in this class.
   */
  public static final int Main  =  2131099780;
  public static final int Alt   =  2131100321;
}
