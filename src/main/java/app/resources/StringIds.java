/*
 * Holds a single public static final int constant, read by name.
 */
package app.resources;

public final class StringIds {
   public static final int res7f140268 = 2132017768;
}
