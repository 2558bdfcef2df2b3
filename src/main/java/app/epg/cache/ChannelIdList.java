/*
 * Maps playlist channel ids to the EPG names they were matched with.
 */
package app.epg.cache;

import java.util.HashMap;

public class ChannelIdList extends HashMap<Long, String> {
}
