/*
 * Four distinct named int constants for styles; nothing else lives here.
 */
package app.resources;

public final class StyleIds {
    public static final int styleDefault = 0x7f13014b;
    public static final int styleAccent = 0x7f13014c;
    public static final int styleBase = 0x7f130149;
    public static final int styleDialog = 0x7f13014a;
}
