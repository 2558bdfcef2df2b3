/*
 * Four flag-named int constants; each value is inlined wherever it is referenced.
 */
package app.resources2;

public final class BoolIds {
    public final static int boolEnabled=2131231504;
    public final static int boolVisible=2131231505;
    public final static int boolDebug=2131231494;
    public final static int boolCompact=2131231496;
}
