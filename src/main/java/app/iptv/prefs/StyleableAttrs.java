/*
 * Holds fixed integer attribute-id sets, one public static array per UI area: button, card, menu,
 * list, toolbar and theme.
 */
package app.iptv.prefs;

// Styleable attribute id sets
public final class StyleableAttrs {
    /**
     * When an array is passed to obtainStyledAttributes, each id's position is the index used to
     * read it from the TypedArray, so reordering entries changes what each index returns.
     */
    public static final int[] buttonStyleAttrs = new int[]{
            2130969403,
            2130969404,
            2130970083,
            2130970084};
    public static final int[] cardStyleAttrs = new int[]{
            2130969431,
            2130969432,
            2130969581};
    public static final int[] menuStyleAttrs = new int[]{
            2130969055,
            2130969056,
            2130969057,
            2130969436,
            2130969632};
    public static final int[] listStyleAttrs = new int[]{
            2130969310,
            2130969311,
            2130969565};
    public static final int[] toolbarStyleAttrs = new int[]{
            2130969052,
            2130969053,
            2130970170};
    public static final int[] themeStyleAttrs = new int[]{
            2130968965,
            2130969051,
            2130969054,
            2130969058,
            2130969059,
            2130969920};
}
