package app.attrs;

// Fixed resource id from the generated resource table.
public final class ResIdsE {

  /**
   * This is the only constant in this class, and it must match the generated table exactly.
   */
  public static final int Main  =  2131820550;
}
