/*
 * Pairs a five-element int array with int constants 0 through 4, one for each position in that
 * array.
 */
package app.resources2;

public final class StyleableAttrs {
    public final static int attrFirst=1;
    public final static int attrSecond=2;
    public final static int attrThird=3;
    public final static int attrFourth=4;
    public final static int attrZero=0;
    public final static int[] attrArray= new int[]{
        16843071,16843072,2130969234,2130969235,2130969637
    };
}
