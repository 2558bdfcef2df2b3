/*
 * Movie entry belonging to a playlist, with a stream source and tags; it can be turned into a
 * ProviderSettings and checked for validity.
 */
package app.epg2;

import android.text.TextUtils;

import java.io.Serializable;

import app.model.StreamSource;
import app.model.TagSet;

public class Movie extends StateHolder implements Serializable {
    public String name;
    public String url;
    public String details;
    public StreamSource urlQuery = new StreamSource();
    public TagSet tags = new TagSet();
    public int durationHours; 
    public Long startTime;
    public Long playlistId;
    
    /* Convert Movie data into ProviderSettings */
    public ProviderSettings toDto(){
        // The settings entry takes the url field as its name and durationHours as updateHours.
        ProviderSettings entry = new ProviderSettings();
        entry.name = url;
        entry.updateHours = durationHours;
        // The StreamSource and TagSet are assigned by reference, so later changes to the returned
        // entry's urlQuery or tags also show on this Movie.
        entry.urlQuery = urlQuery;
        entry.tags = tags;
        
        return entry;
    }

    public boolean isValid(){
        // Both checks must pass: a non-empty url string and a StreamSource that reports a URL.
        return !TextUtils.isEmpty(url) && urlQuery.hasUrl();
    }
}
