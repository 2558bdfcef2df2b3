/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package app.res2;

public final class Ids {
    public final static int resId = 2131428467;
}
