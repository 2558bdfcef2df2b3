/*
 * Ten distinct named int constants for views, copied into readers at compile time.
 */
package app.resources;

public final class ViewIds {
    public static final int viewTitle = 0x7f0a0002;
    public static final int viewSubtitle = 0x7f0a0003;
    public static final int viewIcon = 0x7f0a0004;
    public static final int viewContent = 0x7f0a0005;
    /**
     * Declaration order is not numeric: viewFooter comes before viewHeader's lower value, and
     * viewRoot and viewContainer, declared last, hold the two lowest values.
     */
    public static final int viewFooter = 0x7f0a0007;
    public static final int viewHeader = 0x7f0a0006;
    public static final int viewList = 0x7f0a0008;
    public static final int viewButton = 0x7f0a0009;
    public static final int viewRoot = 0x7f0a0000;
    public static final int viewContainer = 0x7f0a0001;
}
