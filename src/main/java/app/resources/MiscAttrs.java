/*
 * Holds a single public static final int constant, read by name.
 */
package app.resources;

public final class MiscAttrs {
   public static final int res7f01001e = 2130771998;
}
