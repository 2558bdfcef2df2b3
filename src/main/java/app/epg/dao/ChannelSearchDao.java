/*
 * Declares three abstract searches by a query string; they return channels, playlists and counter
 * records, and the queries come from implementations.
 */
package app.epg.dao;

import java.util.List;

import app.epg2.Channel;
import app.epg2.CounterRecord;
import app.epg2.Playlist;

public abstract class ChannelSearchDao {
   public abstract List<Channel> searchAlerts(String query);

   public abstract List<Playlist> searchPrograms(String query);

   public abstract List<CounterRecord> searchSummaries(String query);
}
