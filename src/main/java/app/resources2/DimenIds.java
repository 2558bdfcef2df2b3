/*
 * Int constants named for sizes such as padding, radius and text size; the values are not in
 * declaration order, and dimenTextSize holds the smallest.
 */
package app.resources2;

public final class DimenIds {
    public final static int dimenPadding=2131165908;
    public final static int dimenMargin=2131165909;
    public final static int dimenGap=2131165910;
    public final static int dimenRadius=2131165911;
    public final static int dimenElevation=2131165915;
    public final static int dimenWidth=2131165912;
    public final static int dimenHeight=2131165916;
    public final static int dimenTextSize=2131165903;
    public final static int dimenIcon=2131165907;
}
