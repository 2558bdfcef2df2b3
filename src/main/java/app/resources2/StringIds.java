/*
 * Seven int constants named for user-facing text; stringEmpty and stringHint hold the lowest
 * values although they are declared last.
 */
package app.resources2;

public final class StringIds {
    public final static int stringTitle=2131100328;
    public final static int stringSubtitle=2131100329;
    public final static int stringOk=2131100332;
    public final static int stringCancel=2131100333;
    public final static int stringError=2131100337;
    public final static int stringEmpty=2131100326;
    public final static int stringHint=2131100327;
}
