/*
 * Four layout-named int constants; layoutList holds the largest value and layoutItem the smallest.
 */
package app.session;

public final class LayoutIds {
    public final static int layoutMain=2131427711;
    public final static int layoutList=2131428011;
    public final static int layoutItem=2131427381;
    public final static int layoutDialog=2131427527;
}
