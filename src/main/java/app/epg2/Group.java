/*
 * Channel subtype that adds an integer sort order, starting at zero.
 */
package app.epg2;

public class Group extends Channel {

    public Integer sortOrder = 0;
}
