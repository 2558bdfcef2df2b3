/*
 * Timeshift entry belonging to a playlist, with a stream source, tags, an hour count and a Catchup
 * instance; it can be converted to a Channel and checked for validity.
 */
package app.epg2;

import android.text.TextUtils;

import java.io.Serializable;

import app.catchup.Catchup;

import app.model.StreamSource;
import app.model.TagSet;

public class Timeshift extends StateHolder implements Serializable {
    public String name;
    public String url;
    public String details;
    public Long startTime;
    public int hours;
    public StreamSource urlQuery = new StreamSource();
    public TagSet tags = new TagSet();
    public Catchup epgSource = new Catchup();
    public Long playlistId;

    /* Convert Timeshift data into a Channel */
    public Channel toSchedule(){
        Channel entry = new Channel();
        entry.name = url;
        // Hours become seconds, for example 2 hours gives refreshTime 7200.
        entry.refreshTime = hours * 3600;
        entry.urlQuery = urlQuery;
        entry.tags = tags;
        // The source, tags and Catchup object are shared by reference with the new Channel, not
        // duplicated.
        entry.catchup = epgSource;

        return entry;
    }

    public boolean isValid(){
        // Valid only when url is non-empty and the StreamSource has a URL.
        return !TextUtils.isEmpty(url) && urlQuery.hasUrl();
    }
}
