/*
 * Keeps one channel's cached playlist and its EPG link current on a worker thread. run loads the
 * cached record by channelId and reparses the M3U source when the first argument is true or the
 * cache is empty or expired. It stores the merged entries and, if the parse carried an EPG URL,
 * links a matching provider or reports that none matched. It then hands the prepared playlist to
 * onPlaylistLoaded and compares its content hash with the stored one to decide on onNoEpg or a
 * playlist sync. Every callback except onPlaylistLoaded is posted through a Handler bound to the
 * constructing thread.
 */
package app.epg.loader;

import android.os.Handler;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.ArgsRunnable;
import app.database.AppDatabase;
import app.epg.M3uParser;
import app.epg.cache.EpgActions;
import app.epg.cache.EpgWorkScheduler;
import app.epg.dao.ScheduleDao;
import app.epg2.Channel;
import app.epg2.ProviderSettings;
import app.iptv.prefs.AppSettings;
import app.model.CachedPlaylist;
import app.model.Playlist;
import tasks.BackgroundTask;
import app.util.StringUtils;

public class ChannelEpgTask extends ArgsRunnable {

    private long channelId;
    private EpgCallback epgCallback;
    /**
     * Created in the constructor with no Looper argument, so posted callbacks run on the
     * constructing thread, which must have a Looper.
     */
    private Handler handler;

    public ChannelEpgTask(long channelId, EpgCallback handler) {
        this.channelId = channelId;
        setCallback(handler);
        this.handler = new Handler();
    }

    /**
     * Registers url as a new EPG provider named after the playlist's host, reparses it and links
     * the playlist to it; the work runs through BackgroundTask.runAsync, so the method returns
     * before the link is saved.
     */
    public static void createPlaylistEpg(CachedPlaylist playlist, String url) {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                Long providerDbId = null;

                ProviderSettings providerSettings = new ProviderSettings();
                providerSettings.name = String.format(
                        BaseApplication.getAppContext().getString(R.string.epg_fromplaylist),
                        StringUtils.extractHost(playlist.urlQuery.url));
                providerSettings.urlQuery.url = url;
                AppDatabase.getDatabase().providerDao().insertProgramAndSync(providerSettings);

                // Reads the provider back by URL to get its local id; if several rows share the
                // URL, the first one returned is used.
                List<ProviderSettings> rows = AppDatabase.getDatabase().providerDao().getProgramsByChannel(providerSettings.urlQuery.url);
                if (rows.size() > 0) {
                    providerDbId = rows.get(0).getLocalId();
                    EpgActions.reparseEpgOrReplace(providerDbId, false);
                }

                // Only non-null when a row was found, so an empty lookup leaves the playlist's
                // link unchanged.
                if (providerDbId != null) {
                    playlist.internalEpgId = providerDbId;
                    AppDatabase.getDatabase().playlistDao().setInternalEpgId(playlist.getLocalId(), providerDbId);
                }
            }
        });
    }

    /**
     * Links the playlist to a stored provider whose URL matches a variant of url, or posts
     * onInternalEpgAvailable when none matches; nothing happens when internal EPG is off or url
     * equals the playlist's cacheKey.
     */
    private void loadEpgFromUrl(CachedPlaylist cachedPlaylist, String url) {
        Long providerDbId = null;
        if (cachedPlaylist.allowInternalEpg && !FileUtils.objectsEqual(cachedPlaylist.cacheKey, url)) {
            ArrayList<String> urlVariants = StringUtils.urlVariants(url);
            // Uses the first four variants, so urlVariants must return at least four entries; the
            // first matching provider wins.
            List<ProviderSettings> providers = AppDatabase.getDatabase().providerDao().searchProgramsByFields(urlVariants.get(0),
                    urlVariants.get(1),
                    urlVariants.get(2),
                    urlVariants.get(3));
            if (providers.size() > 0) {
                providerDbId = providers.get(0).getLocalId();
                cachedPlaylist.internalEpgId = providerDbId;
                AppDatabase.getDatabase().playlistDao().setInternalEpgId(cachedPlaylist.getLocalId(), providerDbId);
            }
        }
        // Fires when the lookup ran and no provider matched, as long as playlist EPG
        // loading is on.
        if (cachedPlaylist.allowInternalEpg && !FileUtils.objectsEqual(cachedPlaylist.cacheKey, url)
                && providerDbId == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    epgCallback.onInternalEpgAvailable(cachedPlaylist, url);
                }
            });
        }
    }

    public void setCallback(EpgCallback loadCallback) {
        epgCallback = loadCallback;
    }

    /**
     * Stored as the task's first argument, which run reads: true reparses the playlist even when
     * its cached channels have not expired.
     */
    public void setForceRefresh(boolean forceRefresh) {
        setArgs(forceRefresh);
    }

    /**
     * Marks the cached record as refreshed now, fills unset catchup values from the parsed channel
     * and saves it asynchronously.
     */
    private void copyEpgFields(Channel schedule, Channel parsed) {
        schedule.contentParams.clientLastRefresh = BaseApplication.now();
        schedule.catchup.fillDefaults(parsed.catchup);
        schedule.insertAsync();
    }

    @Override
    public void run() {

        // Reads the flag set by setForceRefresh, which must therefore be called before run.
        final boolean noNetwork = (Boolean) getArgs()[0];
        ScheduleDao dao = AppDatabase.getDatabase().channelDao();
        CachedPlaylist cachedPlaylist = dao.getReminderSchedule(channelId);
        Playlist combined = null;
        boolean hasEpgUrl = false;

        // Reparses when forced, when nothing is cached yet, or when the cache has expired;
        // otherwise the stored sources are used as they are.
        if (noNetwork || cachedPlaylist.hasNoSources() || cachedPlaylist.isExpired()) {
            Channel parsed = new M3uParser().parse(cachedPlaylist.getUrlQuery());
            if (parsed.epgInfo != null && parsed.epgInfo.size() > 0) {
                combined = parsed.epgInfo;
                // The cached sources are merged into the parsed entries, and the result replaces
                // the stored rows for this playlist.
                combined.merge(cachedPlaylist.sources);
                dao.replaceReminders(cachedPlaylist.getLocalId(), combined);
                // With an empty cache the record is reloaded, so combined and cachedPlaylist
                // reflect what the database stored rather than the in-memory merge.
                if (cachedPlaylist.hasNoSources()) {
                    cachedPlaylist = dao.getReminderSchedule(channelId);
                    combined = new Playlist(cachedPlaylist.sources);
                }
                // The parse's cacheKey serves as the EPG URL; a non-empty one also suppresses
                // onNoEpg below.
                hasEpgUrl = !TextUtils.isEmpty(parsed.cacheKey);
                if (hasEpgUrl) loadEpgFromUrl(cachedPlaylist, parsed.cacheKey);
                copyEpgFields(cachedPlaylist, parsed);
            } else {
                // An empty parse still falls through to the code below with the cached sources;
                // the callback only learns whether nothing was cached.
                final boolean noCache = cachedPlaylist.hasNoSources();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        epgCallback.onLoadFinished(noCache);
                    }
                });
            }
        }

        if (combined == null) combined = new Playlist(cachedPlaylist.sources);
        // prepare applies the playlist's catchup settings; the result is stored on the record so
        // the later save keeps it.
        combined = Playlist.prepare(combined, cachedPlaylist.catchup);
        cachedPlaylist.sources = combined;
        // Called directly on the worker thread, unlike the other callbacks, so the receiver must
        // switch threads itself before touching UI.
        epgCallback.onPlaylistLoaded(combined, cachedPlaylist);

        // Example: a stored hash of 0 takes the first-load branch, posting onNoEpg when there is
        // no EPG URL and any provider exists; a nonzero hash that differs may start a playlist
        // sync; equal hashes skip both and the save.
        int currentHash = combined.contentHash();
        if (cachedPlaylist.hash != currentHash) {
            if (cachedPlaylist.hash == 0) {
                if (!hasEpgUrl) {
                    boolean hasAutoSource = AppDatabase.getDatabase().providerDao().hasPrograms();
                    if (hasAutoSource) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                epgCallback.onNoEpg();
                            }
                        });
                    }
                }
            } else {
                if (AppSettings.isEpgRefreshOnPlaylistChange()) {
                    EpgWorkScheduler.startPlaylistSync();
                }
            }

            // Saving the new hash keeps the next run with unchanged content from repeating onNoEpg
            // or the sync.
            cachedPlaylist.hash = currentHash;
            cachedPlaylist.insertAsync();
        }
    }

    /**
     * Receives the task's results; onPlaylistLoaded arrives on the worker thread, the others
     * through the handler.
     */
    public interface EpgCallback {

        void onPlaylistLoaded(Playlist playlist, CachedPlaylist cachedPlaylist);

        /**
         * Gets true when the parse yielded no entries and nothing was cached for the playlist.
         */
        void onLoadFinished(boolean cacheMissing);

        void onNoEpg();

        /**
         * Gets the playlist and the parsed EPG URL when no stored provider matches that URL.
         */
        void onInternalEpgAvailable(CachedPlaylist cachedPlaylist, String url);
    }
}
