/*
 * Six named int constants for dimensions, all distinct, inlined into readers at compile time like
 * every literal constant here.
 */
package app.resources;

public final class DimenIds {
    public static final int dimenPaddingSmall = 0x7f160003;
    public static final int dimenPaddingLarge = 0x7f16000d;
    public static final int dimenMarginSmall = 0x7f16000e;
    public static final int dimenMarginLarge = 0x7f160010;
    public static final int dimenTextSize = 0x7f160001;
    public static final int dimenIconSize = 0x7f160002;
}
