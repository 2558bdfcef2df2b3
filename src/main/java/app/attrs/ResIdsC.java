package app.attrs;

// Fixed resource ids from the generated resource table.
public final class ResIdsC {

  /**
   * Values rise from Item1 to Item5, and Alt (2131231477) lies just below Item1.
   */
  public static final int Item1 = 2131231479;
  public static final int Item2 = 2131231515;
  public static final int Item3 = 2131231516;
  public static final int Item4 = 2131231518;
  public static final int Item5 = 2131231524;

  /**
   * Main and Alt must stay in step with the generated table.
   */
  public static final int Main  =  2131230897;
  public static final int Alt   =  2131231477;
}
