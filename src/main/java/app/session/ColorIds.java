/*
 * Four color-named int constants, separate from the same-named class in app.resources2; imports
 * decide which one applies.
 */
package app.session;

public final class ColorIds {
    public final static int colorPrimary=2131624149;
    public final static int colorAccent=2131624154;
    public final static int colorText=2131624145;
    public final static int colorDivider=2131624147;
}
