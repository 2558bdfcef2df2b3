/*
 * One int constant, iconDefault, inlined into every class that reads it.
 */
package app.session;

public final class DrawableIds {
    public final static int iconDefault=2131492868;
}
