/*
 * Pairs a connection entry, initially ConnectionInfo(0L), with a label that starts as null.
 */
package app.epg2;

public class Slot {

    public ConnectionInfo entry;
    public String label;

    public Slot() {
        entry = new ConnectionInfo(0L);
        label = null;
    }
}
