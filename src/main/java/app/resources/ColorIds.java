/*
 * Fourteen named int constants for colors, each a distinct literal; the class holds no state or
 * behavior.
 */
package app.resources;

/**
 * Every field is a static final int set from a literal, so the compiler copies the value into any
 * class that reads it, and changing one means recompiling those readers.
 */
public final class ColorIds {
    public static final int colorPrimary = 0x7f0600e3;
    public static final int colorSecondary = 0x7f0600c8;
    public static final int colorAccent = 0x7f0600c9;
    public static final int colorBackground = 0x7f0600cf;
    public static final int colorSurface = 0x7f0600dd;
    public static final int colorOnPrimary = 0x7f0600df;
    public static final int colorOnSecondary = 0x7f0600de;
    public static final int colorOnSurface = 0x7f0600e0;
    public static final int colorDivider = 0x7f0600e2;
    public static final int colorTextPrimary = 0x7f0600e4;
    public static final int colorTextSecondary = 0x7f0600e5;
    public static final int colorError = 0x7f0600e7;
    public static final int colorStatusBar = 0x7f0600b9;
    public static final int colorWindow = 0x7f0600c7;
}
