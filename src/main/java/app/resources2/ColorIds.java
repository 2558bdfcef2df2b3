/*
 * Twelve int constants with numbered names whose numbering does not follow the numeric order of
 * the values, so color01 through color12 cannot be treated as sorted.
 */
package app.resources2;

public final class ColorIds {
    public final static int color01=2131624110;
    public final static int color02=2131624101;
    public final static int color03=2131624102;
    public final static int color04=2131624104;
    public final static int color05=2131624105;
    public final static int color06=2131624107;
    public final static int color07=2131624106;
    public final static int color08=2131624108;
    public final static int color09=2131624109;
    public final static int color10=2131624111;
    /**
     * color11 and color12 hold the two lowest values in the set.
     */
    public final static int color11=2131624099;
    public final static int color12=2131624100;
}
