/*
 * Reads and maintains the EPG channel and program tables, pairing abstract queries with concrete
 * helpers that run raw SQL through queryCursor. The catchup start, derived from playlist settings
 * and an app preference, sets the cutoff purgeOld uses to drop expired programs. The time-range
 * helpers read minimum and maximum program start times per EPG source. getMatchedChannelNames
 * builds a lowercase lookup from channel aliases and matches playlist channels against it. The
 * snapshot methods build EpgCrossData indexes, marking elapsed time before and after each build.
 */
package app.epg.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.database.AppDatabase;

import app.epg.cache.CacheKey;

import app.epg.cache.EpgCrossData;

import app.model.CsvValue;

import app.model.Playlist;

import app.iptv.prefs.AppSettings;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.util.TimeTracker;

public abstract class EpgDao extends RawQueryDao {

    /**
     * True only when getNames returns a non-null list with at least one entry.
     */
    public boolean hasEpg(Long playlistId) {
        List<String> names = getNames(playlistId);
        return names != null && names.size() > 0;
    }

    public abstract List<String> getNames(Long playlistId);

    /**
     * Removes the channels, then the programs, of one EPG source.
     */
    public void deleteEpgData(long epgId) {
        deleteEpgChannels(epgId);
        deleteEpgPrograms(epgId);
    }

    public abstract void deleteEpgChannels(long epgId);

    public abstract void deleteEpgPrograms(long epgId);

    /**
     * Deletes programs that ended before the catchup window, then programs whose channel is gone.
     */
    public void purgeOld() {
        deleteProgramsEndedBefore(getCatchupStart());
        deleteOrphanPrograms();
    }

    public abstract void deleteProgramsEndedBefore(long time);

    public abstract void deleteOrphanPrograms();

    /**
     * Starts from the current time and moves back by the larger of the database catchup days and
     * the preference days. For example, 7 days gives 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms
     * earlier. When the cursor has no first row, the current time is returned unchanged.
     */
    public long getCatchupStart() {
        long catchupStart = BaseApplication.now();
        // The inner UNION takes the highest catchup_days among playlists and among playlist
        // channels whose mode_catchup is not 'no', and the outer max keeps the larger of the two.
        Cursor q = queryCursor(new SimpleSQLiteQuery("SELECT max(f) FROM " +
                "(SELECT max(catchup_days) f FROM playlists WHERE mode_catchup<>'no' " +
                "UNION " +
                "SELECT max(catchup_days) FROM playlist_channels WHERE mode_catchup<>'no')"));
        boolean first = q.moveToFirst();
        if (first) {
            long oldestCatchupDays = AppSettings.getCatchupPastDays();
                long maxFromDb = q.getLong(0);
                long daysToParse = Math.max(maxFromDb, oldestCatchupDays);
                // daysToParse is a long, so the whole product is computed in long arithmetic and
                // cannot overflow int for large day counts.
                catchupStart -= daysToParse * 24 * 60 * 60 * 1000;

        }
        // The cursor is closed whether or not a row was read.
        q.close();
        return catchupStart;
    }

    public abstract List<CacheKey> getAllEpgEntries();

    public abstract List<Long> getAllIds();

    public abstract List<CacheKey> getAllPrograms();

    /**
     * Maps each id_channel of the given EPG source to a Pair of its earliest and latest program
     * start. playlistId must be non-null, because its toString fills the {sid} placeholder.
     */
    public HashMap<String, Pair> getTimeRangesByChannel(final Long playlistId) {
        HashMap<String, Pair> map = new HashMap<>();
        SimpleSQLiteQuery q = new SimpleSQLiteQuery("SELECT id_channel, min(time_start), max(time_start) FROM epg_programs " +
                "WHERE sid_epg={sid} GROUP BY id_channel".replace("{sid}", playlistId.toString()));
        Cursor cursor = queryCursor(q);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty map is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String key = cursor.getString(0);
            long min = cursor.getLong(1);
            long max = cursor.getLong(2);
            map.put(key, Pair.create(min, max));
            cursor.moveToNext();
        }
        cursor.close();
        return map;
    }

    /**
     * Builds the cross index from the given playlist into a cache whose invalidation value is -1.
     */
    public EpgCrossData buildCrossSnapshot(Playlist p) {
        long cacheInvalidation = -1L;
        EpgCrossData newCache = new EpgCrossData(cacheInvalidation);
        TimeTracker w = new TimeTracker("~~SNAPSHOT");
        w.elapsedMillis("@@@ Cross start");
        newCache.buildCrossIndex(p);
        w.elapsedMillis("@@@ Cross end");
        return newCache;
    }

    /**
     * The hash is stored as the cache's invalidation value. The index is built from the programs
     * that channelDao lists for this playlist id.
     */
    public EpgCrossData snapshotForPlaylist(long playlistId, long hash) {
        EpgCrossData newCache = new EpgCrossData(hash);
        TimeTracker w = new TimeTracker("~~SNAPSHOT");
        w.elapsedMillis("@@@ Cross start");
        newCache.buildCrossIndex(AppDatabase.getDatabase().channelDao().listProgramsFromChannel(playlistId));
        w.elapsedMillis("@@@ Cross end");
        return newCache;
    }

    /**
     * Returns the earliest and latest program start for one EPG source, or null when the cursor
     * has no first row. playlistId must be non-null.
     */
    public Pair<Long, Long> getTimeRange(final Long playlistId) {
        SimpleSQLiteQuery q = new SimpleSQLiteQuery("SELECT min(time_start), max(time_start) FROM epg_programs WHERE sid_epg="
                .concat(playlistId.toString()));
        Cursor cursor = queryCursor(q);
        Pair p = null;
        if (cursor.moveToFirst()) {
            long start = cursor.getLong(0);
            long end = cursor.getLong(1);
            p = Pair.create(start, end);
        }
        cursor.close();
        return p;
    }

    /**
     * For each EPG channel id in the CSV list, the subquery keeps that channel's programs ending
     * after minTime, earliest start first, capped at offset rows. With offset 3, each channel
     * yields at most three upcoming programs. Rows come back ordered by channel and then by start
     * time, and the returned cursor is left open for the caller to close.
     */
    public Cursor getUpcomingPrograms(CsvValue channelIDs, Integer offset, Long minTime) {
        String sql = "SELECT ec.id AS uid_channel, ep.id, ep.sid_epg, ep.id_channel, ep.time_start, ep.time_end, ep.title, ep.category_tags\n" +
                "FROM epg_channels ec, epg_programs ep\n" +
                "WHERE\n" +
                "ec.id in (%1$s) AND\n" +
                "ep.id in\n" +
                "(\n" +
                "SELECT internal.id\n" +
                "FROM epg_programs internal\n" +
                "WHERE ec.sid_epg=internal.sid_epg AND ec.id_channel=internal.id_channel AND internal.time_end>%2$s\n" +
                "ORDER BY internal.time_start\n" +
                "LIMIT %3$s\n" +
                ")\n" +
                "ORDER BY ec.id_channel, ep.time_start";
        // The placeholders are filled positionally: %1$s with the channel id list, %2$s with the
        // minimum end time and %3$s with the per-channel limit.
        sql = String.format(sql, channelIDs.getValue(), minTime.toString(), offset.toString());
        return queryCursor(new SimpleSQLiteQuery(sql));
    }

    /**
     * Holds one channel row read by getMatchedChannelNames: its playlist sid, its name, two
     * alternate names and a tvg id.
     */
    class ChannelInfo {
        public long sid;
        public String name;
        public String altName1;
        public String altName2;
        public String tvgId;
    }

    /**
     * Holds one alias row: a channel name, its EPG id, and a comma-separated list of further
     * names.
     */
    class ChannelAlias {
        public String name;
        public String epgId;
        public String aliases;
    }

    public abstract List<ChannelInfo> getChannelInfos();

    // Collects the EPG ids whose name, id or alias matches a channel
    public HashSet<String> getMatchedChannelNames(Long sid) {
        HashSet<String> present = new HashSet<>();
        try {
            Long dsid = getInternalEpgPlaylist(sid);
            if (dsid == null) dsid = 0L;
            List<ChannelAlias> alias = getAliases(sid);
            HashMap<String, String> channels = new HashMap<>();
            for (ChannelAlias a : alias) {
                // Names are stored lowercased, but the EPG id key keeps its case, so the tvg id
                // lookup below matches it case-sensitively. A null name or aliases field throws;
                // the exception is caught below, and the ids gathered so far are returned.
                channels.put(a.name.toLowerCase(), a.epgId);
                channels.put(a.epgId, a.epgId);
                // Each alias is trimmed and lowercased, so "A, B" stores "a" and "b" as keys.
                String[] names = a.aliases.split(",");
                if (names != null) {
                    for (String name : names) {
                        channels.put(name.trim().toLowerCase(), a.epgId);
                    }
                }
            }
            for (ChannelInfo ch : getChannelInfos()) {
                // Looks the channel name up lowercased, matching the lowercased names and aliases
                // stored above.
                String tvgid = channels.get(ch.name.toLowerCase());
                if (tvgid != null) {
                    present.add(tvgid);
                    continue;
                }
                // Reached only when the name lookup found nothing; looks the channel's tvg id up
                // among the stored EPG ids.
                tvgid = channels.get(ch.tvgId);
                if (tvgid != null) {
                    present.add(tvgid);
                    continue;
                }
                // Alternate names are tried only for channels of the playlist that uses this EPG
                // as its internal EPG, with 0 used when none does.
                if (ch.sid == dsid) {
                    tvgid = channels.get(ch.altName1);
                    if (tvgid != null) {
                        present.add(tvgid);
                    }
                    tvgid = channels.get(ch.altName2);
                    if (tvgid != null) {
                        present.add(tvgid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return present;
    }

    public abstract List<ChannelAlias> getAliases(long id);

    public abstract Long getInternalEpgPlaylist(long id);
}
