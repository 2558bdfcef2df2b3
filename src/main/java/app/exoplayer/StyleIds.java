/*
 * Holds one public static final int constant, styleResId, and nothing else.
 */
package app.exoplayer;

public final class StyleIds {
  public static final int styleResId = 2132017512;
}
