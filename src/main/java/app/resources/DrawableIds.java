/*
 * Seven distinct named int constants for drawables; as static final literals they are copied into
 * callers when those compile, so edits need a rebuild.
 */
package app.resources;

public final class DrawableIds {
    public static final int drawableIconOne = 0x7f0802c7;
    public static final int drawableIconTwo = 0x7f0802cf;
    public static final int drawableIconThree = 0x7f0802d0;
    public static final int drawableIconFour = 0x7f0802e2;
    public static final int drawableIconFive = 0x7f0802e4;
    public static final int drawableBackground = 0x7f0802b6;
    public static final int drawableBorder = 0x7f0802c3;
}
