/*
 * Loads an EPG feed for one playlist into the database. finish drives a run: fetchFile gets a
 * local copy of the feed, clearOldPrograms deletes stale programs and builds the time-window
 * filter, then the subclass's parseFile fills the current channel and program through
 * getCurrentChannel and getCurrentProgram and hands each one to flushChannel or flushProgram.
 * Those methods filter the records and queue them in a shared EventBuffer. Its callback deletes
 * this playlist's EPG channels once, then saves channels under key "E" and programs under key "P".
 * create picks the subclass from the playlist's EPG format.
 */
package app.epg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.room.RoomDatabase;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import app.core.EventBuffer;
import app.core.LocalFile;

import app.http.HeadResponse;
import app.http.Downloader;
import app.http.HeadRequest;

import app.iptv.images.EpgFormat;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import app.database.AppDatabase;

import app.epg.dao.EpgDao;

import app.epg2.Program;
import app.epg2.ProviderSettings;
import app.epg2.ConnectionInfo;

import app.util.TimeTracker;
import app.util.StringUtils;

abstract public class EpgParser {

    private ProviderSettings playlist;
    private boolean fullRefresh;
    private String tag;

    private ConnectionInfo currentChannel;
    private Program currentProgram;

    private EventBuffer buffer;
    private TimeTracker logger;

    /**
     * Set by prepare so its flush and used-channel lookup happen only once per parser.
     */
    private boolean initialized = false;

    private HashSet<String> usedChannels;
    private HashSet<String> excludedChannels;
    private TimeWindowFilter programWindow;
    /**
     * Last-Modified time in millis from the HEAD response, or 0 if no successful HEAD; it becomes
     * the playlist's content id only after parseFile succeeds.
     */
    private long remoteTimestamp;
    private boolean allChannels;
    /**
     * True only when a cached network file exists, the HEAD request succeeded and matchesContent
     * accepts the remote timestamp; local files leave it false.
     */
    private boolean upToDate;
    private boolean skipFilter;
    /**
     * Read and cleared inside the buffer callback, so the channel delete happens before the first
     * saved batch and never again.
     */
    boolean needsClear = true;
    /**
     * Both counters count programs only; channels are not counted.
     */
    int savedCount = 0;
    int skippedCount = 0;
    private boolean forced = false;

    public EpgParser(ProviderSettings playlist, boolean fullRefresh, String tag) {
        this.playlist = playlist;
        this.fullRefresh = fullRefresh;
        this.tag = tag;
        // The callback gets a key and the batch of items queued under that key, and chooses the
        // DAO from the key.
        buffer = new EventBuffer(3000, (key, items) -> {

            // The first batch written in a run calls deleteEpgChannels for this playlist once before
            // any insert, so those rows are removed before the new rows go in.
            if (needsClear) {
                logger.elapsedMillis("deleteEpgChannels START");
                getEpgDao().deleteEpgChannels(this.playlist.getLocalId());
                logger.elapsedMillis("deleteEpgChannels END");
                needsClear = false;
            }

            switch (key) {
                case "E":
                    logger.elapsedMillis("CONTENTLISTVALUE_EPG START:" + items.size());
                    AppDatabase.getDatabase().epgChannelDao().saveAll(items);
                    logger.elapsedMillis("CONTENTLISTVALUE_END");
                    break;

                case "P":
                    logger.elapsedMillis("CONTENTLISTVALUE_PROGRAMS START:" + items.size());
                    AppDatabase.getDatabase().programDao().saveAll(items);
                    logger.elapsedMillis("CONTENTLISTVALUE_PROGRAMS");
                    break;

            }
        });

        this.initialized = false;
        usedChannels = new HashSet<>();
        excludedChannels = new HashSet<>();
        remoteTimestamp = 0;
        // A full playlist accepts programs of every channel in isChannelUsed.
        allChannels = this.playlist.isFull();
        skipFilter = this.playlist.isInDatabase();
        upToDate = false;

        logger = new TimeTracker("~~EPGPARSER");
        logger.elapsedMillis("---------------START---------------");
        logger.elapsedMillis(this.playlist.name + " : " + this.playlist.getLocalId());
        logger.elapsedMillis("-----------------------------------");
    }

    public static File cacheDir(Context context) {
        return context.getCacheDir();
    }

    public static EpgParser create(ProviderSettings playlist, boolean fullRefresh, String tag) {
        EpgParser parser;
        EpgFormat format = playlist.resolveEpgSource();
        // Only the jtv format gets its own parser; every other format is parsed as XML.
        switch (format){
            case jtv:
                parser =new JtvParser(playlist,fullRefresh,tag);

                break;
            default:
                parser =new XmlEpgParser(playlist,fullRefresh,tag);

                break;

        }
        return parser;
    }


    private boolean isChannelAllowed(String name) {
        // Exclusion by name applies only to a full refresh of an unchanged file when the playlist
        // is not marked as in the database; every other case accepts the channel.
        if (upToDate && fullRefresh && !skipFilter) {
            return !excludedChannels.contains(name);
        }
        return true;
    }

    private boolean isChannelUsed(String channelId) {
        // For a full refresh of an unchanged file, a non-full playlist also needs the channel to
        // be unexcluded; otherwise membership in usedChannels or a full playlist is enough.
        if (upToDate && fullRefresh) {
            if (allChannels) return true;
            return usedChannels.contains(channelId) && !excludedChannels.contains(channelId);
        }
        return allChannels || usedChannels.contains(channelId);
    }

    public static File getTempFile(String url) {
        return new File(cacheDir(BaseApplication.getAppContext()), StringUtils.buildCacheFileName(url, "tmp"));
    }

    abstract public boolean parseFile(File source);

    private EpgDao getEpgDao() {
        return AppDatabase.getDatabase().epgDao();
    }


    protected void prepare() {
        // Before the used-channel set is loaded, flushAll writes out anything already queued.
        if (!initialized) {
            buffer.flushAll();
            if (playlist.isUsed()) {
                logger.elapsedMillis("buildUsedPlaylistChannels START");
                // Replaces the empty set from the constructor; if the playlist is not used, the
                // set stays empty and only allChannels can let programs through.
                usedChannels = getEpgDao().getMatchedChannelNames(playlist.getLocalId());
                logger.elapsedMillis("buildUsedPlaylistChannels END: " + usedChannels.size());
            }
            initialized = true;
        }
    }

    // Deletes in batches, one transaction per batch, until nothing matches any more.
    public void deletePrograms(String where) {

        RoomDatabase appDatabase = AppDatabase.getDatabase();

        // Starts at 1 so the loop body runs at least once.
        int result = 1;
        int i = 0;
        while (result > 0) {
            appDatabase.beginTransaction();
            try {
                // Each pass deletes what the where clause selects, at most 500 rows with the
                // subqueries from clearOldPrograms, and the loop stops on the first pass that
                // deletes none.
                result = AppDatabase.getDatabase().getOpenHelper().getWritableDatabase().
                        delete("epg_programs",
                                where, null
                        );
                logger.elapsedMillis("Iteration " + i++ + " / " + result);
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        }
    }

    protected ConnectionInfo getCurrentChannel() {
        // Created on first use with the playlist id; the flush methods reset it to null so the
        // next call starts a new record.
        if (currentChannel == null)
            currentChannel = new ConnectionInfo(playlist.getLocalId());
        return currentChannel;
    }

    protected Program getCurrentProgram() {
        if (currentProgram == null)
            currentProgram = new Program(playlist.getLocalId());
        return currentProgram;
    }


    protected File getSourceFile(Context context) {
        return new File(cacheDir(context), StringUtils.buildCacheFileName(playlist.getUrlQuery().url, "source"));
    }


    protected boolean shouldSkipChannel(String name, String id, String map_id, String channelId) {
        // An empty name always skips. With a name but no channelId, the entry is kept. Example:
        // name "News", id "a", map_id empty, channelId "b" skips because "a" differs from "b",
        // while an empty id is kept.
        if (TextUtils.isEmpty(name)) return true;
        if (TextUtils.isEmpty(channelId)) return false;
        if (TextUtils.isEmpty(map_id)) {
            return !TextUtils.isEmpty(id) && !id.equalsIgnoreCase(channelId);
        } else if (map_id.equalsIgnoreCase(channelId) && !map_id.equalsIgnoreCase(id)) {
            return true;
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    public boolean isForced() {
        return forced;
    }

    public void finish(Context context) {
        File destination = fetchFile(context);
        // Runs even when the fetch failed, and must come before parsing because flushProgram reads
        // the programWindow built here.
        clearOldPrograms();
        if (destination != null) {
            if (parseFile(destination)) {
                // The content id changes only after a successful parse, so a failed parse lets the
                // next run download again.
                if (remoteTimestamp > 0)
                    playlist.setContentId(remoteTimestamp);
            }

            // The last channel and program parsed are still held in the current fields, so they
            // are flushed here before the buffer is drained.
            flushChannel();
            flushProgram();
            buffer.flushAll();
        }
        // Set, and the refresh event posted, whether or not a file was obtained.
        playlist.setLastUpdate(BaseApplication.now());
        RefreshBus.post(RefreshEvent.refreshEpgs);
        logger.elapsedMillis("Skipped: " + skippedCount + " Saved: " + savedCount);
    }

    public File fetchFile(Context context) {
        File destination = null;
        try {
            String url = playlist.getUrlQuery().url;
            // Non-network URLs are read in place as a LocalFile, with no HEAD request or download.
            boolean serverConnectionAvailable = StringUtils.isNetworkUrl(url);
            if (serverConnectionAvailable) {
                upToDate = false;
                destination = getTempFile(url);
                logger.elapsedMillis("Start HEAD request");
                HeadResponse headResponse = HeadRequest.fetchResponseInfo(playlist.getUrlQuery());
                logger.elapsedMillis("Stop HEAD request");

                if (headResponse.isSuccessful()) {
                    remoteTimestamp = headResponse.getLastModifiedMillis();
                }

                // A missing cache file or a failed HEAD leaves upToDate false, which forces a
                // download.
                if (destination.exists() && headResponse.isSuccessful())
                    upToDate = playlist.matchesContent(remoteTimestamp);

                // The stale copy is deleted first, and destination becomes whatever downloadFile
                // returns.
                if (!upToDate) {
                    destination.delete();
                    logger.elapsedMillis("Start download epg");
                    destination = Downloader.downloadFile(playlist.getUrlQuery(), destination);
                    logger.elapsedMillis("Stop download epg");
                }
            } else {
                destination = new LocalFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            destination = null;
        }
        return destination;
    }


    public void clearOldPrograms() {


        // An unchanged file on a full refresh only drops programs that ended before the catch-up
        // start, across all playlists, then orphans. Otherwise every program of this playlist is
        // removed. Both delete in batches of 500.
        if (upToDate && fullRefresh) {
            deletePrograms("id in (SELECT id FROM epg_programs" +
                    " WHERE time_end < " + getEpgDao().getCatchupStart() + " limit 500" +
                    ")");
            getEpgDao().deleteOrphanPrograms();
        } else {
            logger.elapsedMillis("Clear all epg programs START");
            deletePrograms("id in (SELECT id FROM epg_programs" +
                    " WHERE sid_epg=" + playlist.getLocalId() + " limit 500" +
                    ")");
            logger.elapsedMillis("Clear all epg programs END ");

        }
        // Built after the deletes, so its time ranges and catch-up start are read from the rows
        // that remain.
        programWindow = new TimeWindowFilter(playlist.getLocalId());
    }


    protected void flushProgram() {
        // A program is queued only if it is valid, its eventId passes isChannelUsed and the time
        // window accepts it; a null current program, as in the final flush from finish, counts as
        // skipped.
        if (currentProgram != null && currentProgram.isValid() && isChannelUsed(currentProgram.eventId) && this.programWindow.accepts(currentProgram)) {
            buffer.add("P", currentProgram);
            savedCount++;
        } else {
            skippedCount++;
        }
        currentProgram = null;

    }

    protected void flushChannel() {

        // Channels that are null, invalid or excluded by name are dropped without counting.
        if (currentChannel != null && currentChannel.isValid() && isChannelAllowed(currentChannel.name)) {
            buffer.add("E", currentChannel);
        }
        currentChannel = null;
    }

    public void setForced() {
        this.forced = true;
    }

    // Accepts programs that have not ended before the catch-up start and lie outside the stored time range of their channel.
    private class TimeWindowFilter {
        private HashMap<String, Pair> windows;
        private long startTime;

        public TimeWindowFilter(long profileId) {
            EpgDao epgDao = AppDatabase.getDatabase().epgDao();
            windows = epgDao.getTimeRangesByChannel(profileId);
            startTime = epgDao.getCatchupStart();
        }


        public boolean accepts(Program program) {

            // Programs that end before the catch-up start are rejected whatever their channel.
            if (program.endTime < startTime) return false;

            Pair pair = windows.get(program.eventId);
            if (pair != null) {
                // With a stored range of (100, 200), a start of 150 or 100 is rejected and a start
                // of 250 or 50 is accepted; channels with no stored range accept all programs.
                return program.startTime < (long) pair.first || program.startTime > (long) pair.second;
            }

            return true;
        }

    }
}
