/*
 * Two int constants, integerMax and integerMin, with consecutive values.
 */
package app.resources2;

public final class IntegerIds {
    public final static int integerMax=2131558407;
    public final static int integerMin=2131558408;
}
