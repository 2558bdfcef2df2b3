/*
 * A single int constant, rawConfig, inlined wherever it is referenced.
 */
package app.resources2;

public final class RawIds {
    public final static int rawConfig=2131034118;
}
