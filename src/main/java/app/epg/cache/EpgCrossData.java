/*
 * Links playlist channels to stored EPG channels, then reads their programs. The constructor loads
 * a lookup store for one playlist. buildCrossIndex tries the matching strategies for each channel,
 * records matches in epgIndex and channelNames, and clears the store when done. queryEpgPrograms
 * uses the values in epgIndex as the id filter for the program query and copies each returned
 * program to every channel mapped to its EPG id.
 */
package app.epg.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import app.epg2.Channel;
import app.epg2.PlaylistChannel;
import app.epg2.Program;

import app.model.CsvValue;

import app.util.StringUtils;
import app.util.TimeTracker;

/**
 * Maintains the mapping between playlist channels and EPG data.
 *
 * Workflow:
 * 1. Call {@link #buildCrossIndex} to match playlist channels with EPG data
 * 2. Call {@link #queryEpgPrograms} to fetch programs for matched channels
 *
 * Matching strategies (in order):
 * 1. Exact EPG ID match
 * 2. Channel name match (case-insensitive)
 * 3. EPG channel ID + name match
 */
public class EpgCrossData {

    /**
     * Maps a playlist channel id to the matched entry's startTime field, which the query then
     * treats as the EPG channel id.
     */
    private EpgIndex epgIndex = new EpgIndex();
    private ChannelIdList channelNames = new ChannelIdList();
    /**
     * Built lazily from epgIndex on first use and not rebuilt afterwards.
     */
    private CsvValue channelIdFilter;
    /**
     * Read from getEpgLimitLines and passed as the second argument of getUpcomingPrograms.
     */
    private int dayOffset;
    /**
     * Fully qualified because, inside this class, the simple name EpgIndex means the inner class.
     * This store is emptied at the end of buildCrossIndex.
     */
    private app.epg.cache.EpgIndex cacheStore;

    /**
     * Index: channel id -> matched EPG value, with reverse lookup
     */
    public class EpgIndex extends HashMap<Long, Long> {
        /** Finds all playlist channels matching given EPG id. */
        public ArrayList<Long> findChannelsByEpg(Long epgId) {
            ArrayList<Long> channelIds = new ArrayList<>();
            // Scans the outer epgIndex linearly, once per cursor row. Its values are boxed longs
            // from putEpgIndex, so equals never meets null.
            for (Entry<Long, Long> entry : epgIndex.entrySet()) {
                if (entry.getValue().equals(epgId)) {
                    channelIds.add(entry.getKey());
                }
            }
            return channelIds;
        }
    }

    public EpgCrossData(long playlistId) {
        dayOffset = AppSettings.getEpgLimitLines();
        cacheStore = new app.epg.cache.EpgIndex();
        cacheStore.build(playlistId);
    }

    /**
     * Matches playlist channels with EPG data using multiple strategies.
     * Clears existing index and rebuilds from scratch.
     */
    public void buildCrossIndex(List channels) {
        epgIndex.clear();
        channelNames.clear();

        // Build lookup of channel local id -> internal EPG id
        HashMap<Long, Long> internalEpgIds = new HashMap<>();
        // Each channel's internalEpgId is indexed by its local id, then looked up with the
        // playlist channel's playlistId in strategy 3.
        List<Channel> providerChannels = AppDatabase.getDatabase().playlistDao().getAllAlerts();
        if (providerChannels != null) {
            for (Channel pc : providerChannels) {
                internalEpgIds.put(pc.getLocalId(), pc.internalEpgId);
            }
        }

        if (channels != null) {
            // Unchecked cast: any element that is not a PlaylistChannel throws ClassCastException
            // here.
            for (PlaylistChannel channel : (List<PlaylistChannel>) channels) {
                // Strategy 1: Exact EPG ID match
                if (channel.hasEpgLink()) {
                    // Uses the same key format as CacheKey.getKey; a hit skips the remaining
                    // strategies.
                    CacheKey match = cacheStore.findById(CacheKey.buildKey(channel.epgSid, channel.epgChannelId));
                    if (match != null) {
                        applyMatch(channel, match);
                        continue;
                    }
                }

                // Strategy 2: Channel name match
                CacheKey byName = cacheStore.findChannel(channel.getDisplayName().toLowerCase());
                if (byName != null) {
                    applyMatch(channel, byName);
                }

                // Strategy 3: EPG channel ID + name
                Long providerId = internalEpgIds.get(channel.playlistId);
                if (providerId != null) {
                    CacheKey byId = cacheStore.findProgram(providerId, channel.tvgId);
                    if (byId != null) {
                        applyMatch(channel, byId);
                    } else {
                        CacheKey byTvgName = cacheStore.findChannel(channel.tvgName);
                        if (byTvgName != null) {
                            applyMatch(channel, byTvgName);
                        }
                    }
                }
            }
        }
        cacheStore.clear();
    }

    public EpgIndex getEpgIndex() {
        return epgIndex;
    }

    /**
     * Queries EPG programs for the matched channels.
     */
    public EpgByChannel queryEpgPrograms(TimeTracker logger) {
        logger.elapsedMillis("start query");
        long timeStamp = BaseApplication.now();
        // The query is limited to the EPG ids collected in epgIndex.
        Cursor cursor = AppDatabase.getDatabase().epgDao().getUpcomingPrograms(getChannelIdFilter(), dayOffset, timeStamp);
        logger.elapsedMillis("end query");
        logger.elapsedMillis("start hash");
        if (cursor == null) {
            logger.elapsedMillis("end hash");
            return null;
        }

        EpgByChannel programsByChannel = new EpgByChannel(channelNames);
        int channelIndex = cursor.getColumnIndex("uid_channel");
        int epgSidIndex = cursor.getColumnIndex("sid_epg");
        int eventIdIndex = cursor.getColumnIndex("id_channel");
        int titleIndex = cursor.getColumnIndex("title");
        int startIndex = cursor.getColumnIndex("time_start");
        int endIndex = cursor.getColumnIndex("time_end");
        int idIndex = cursor.getColumnIndex("id");
        int tagsIndex = cursor.getColumnIndex("category_tags");
        boolean isMatchingRange = false;

        // On an empty cursor isAfterLast is already true, so an empty map is returned.
        cursor.moveToFirst();
        Long previousChannelId = 0L;

        while (!cursor.isAfterLast()) {
            Long channelId = cursor.getLong(channelIndex);
            ArrayList<Long> matchedChannels = epgIndex.findChannelsByEpg(channelId);

            long timeStart = cursor.getLong(startIndex);
            long timeEnd = cursor.getLong(endIndex);

            if (channelId != null) {
                // New channel group - check if program is currently airing
                if (!channelId.equals(previousChannelId)) {
                    // The test runs only on the first row of each channel group and is reused for
                    // that channel's later rows, so the row that comes first decides. With now at
                    // 12:00, a first row of 11:30-12:30 keeps the channel's rows, while
                    // 12:00-12:30 skips them because both bounds are strict.
                    isMatchingRange = timeStamp > timeStart && timeStamp < timeEnd;
                    previousChannelId = channelId;
                }

                if (isMatchingRange) {
                    // One Program object is shared by every matched channel, so a change to it
                    // shows under all of them.
                    Program program = new Program(cursor.getLong(idIndex));
                    program.channelSid = cursor.getLong(epgSidIndex);
                    program.eventId = cursor.getString(eventIdIndex);
                    program.startTime = timeStart;
                    program.endTime = timeEnd;
                    program.title = cursor.getString(titleIndex);
                    program.details.tags = cursor.getString(tagsIndex);

                    // Link program to all channels that use this EPG
                    for (Long cId : matchedChannels) {
                        // A program whose EPG id matches no channel is dropped.
                        programsByChannel.addValue(cId, program);
                    }
                } else {
                    logger.elapsedMillis(channelId + " - skipped (not in time period)");
                }
            }
            cursor.moveToNext();
        }
        logger.elapsedMillis("end hash");
        cursor.close();
        return programsByChannel;
    }

    public void putEpgIndex(long channelId, long epgStartTime) {
        epgIndex.put(channelId, epgStartTime);
    }

    public CsvValue getChannelIdFilter() {
        if (channelIdFilter == null) {
            // For epgIndex values 5 and 9 the filter text is "5,9", in HashMap iteration order.
            channelIdFilter = new CsvValue(StringUtils.joinLongs(epgIndex.values(), ","));
        }
        return channelIdFilter;
    }

    public void putChannelName(long channelId, String matchedName) {
        channelNames.put(channelId, matchedName);
    }

    public ChannelIdList getChannelNames() {
        return channelNames;
    }

    public void applyMatch(PlaylistChannel channel, CacheKey dbEntry) {
        putEpgIndex(channel.channelId, dbEntry.startTime);
        if (!TextUtils.isEmpty(dbEntry.tag)) {
            putChannelName(channel.channelId, dbEntry.tag);
        }
    }
}
