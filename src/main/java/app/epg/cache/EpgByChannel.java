/*
 * Groups programs under playlist channel ids and can carry a channel-id-to-name map; without one,
 * getNameForId returns null.
 */
package app.epg.cache;

import app.core.MultiValueMap;

import app.epg2.Program;

public class EpgByChannel extends MultiValueMap<Long, Program> {

    private app.epg.cache.ChannelIdList names;

    public EpgByChannel() {
        this(null);
    }

    public String getNameForId(Long localId) {
        return names != null ? names.get(localId) : null;
    }

    public EpgByChannel(app.epg.cache.ChannelIdList names) {
        this.names = names;
    }
}
