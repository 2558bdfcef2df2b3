/*
 * Five menu-named int constants; menuDefault and menuEmpty hold the two lowest values.
 */
package app.resources2;

public final class MenuIds {
    public final static int menuMain=2131492943;
    public final static int menuContext=2131492944;
    public final static int menuFilter=2131492945;
    public final static int menuDefault=2131492941;
    public final static int menuEmpty=2131492942;
}
