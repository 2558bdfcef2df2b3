/*
 * Checks that a playlist fetched from a mock HTTP server or read from a file becomes its channels,
 * stored in the app database, and that its url-tvg becomes the linked EPG provider. It also checks
 * that an unexpired playlist is served from the database, that failed fetches keep what was
 * cached, and that the channel screen's URL check marks each row. Most tests add a playlist row
 * through onDb, then call load, which runs the view model's EPG downloader and waits for it.
 * settle then lets the queued results reach the view model's live data. The web server and the
 * database executor belong to each test and are closed in tearDown.
 */
package app.epg.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPlaylistChannels;
import com.calrinor.lazyiptvdeluxe.wizard.WizardTest;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.TaskExecutor;
import app.database.AppDatabase;
import app.epg2.Channel;
import app.epg2.PlaylistChannel;
import app.model.CachedPlaylist;
import app.model.Playlist;
import app.model.StreamSource;
import app.viewmodel.ChannelsViewModel;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ChannelEpgTaskTest {

    private static final String EPG_URL = "http://127.0.0.1:9/guide.xml";
    // Lines the parser cannot use: a URL with no #EXTINF before it, an #EXTINF whose next line is
    // no network URL (dropped by the next #EXTINF), a second URL after a channel's own, a
    // non-numeric catchup-days.
    private static final String M3U = "\uFEFF#EXTM3U url-tvg=\"" + EPG_URL + ",http://127.0.0.1:9/b.xml\" catchup=\"shift\" catchup-days=\"2\"\r\n"
            + "http://127.0.0.1:9/nochannel.ts\n"
            + "#EXTINF:-1 tvg-id=\"news.id\" tvg-name=\"News One\" tvg-logo=\"http://127.0.0.1:9/news.png\" group-title=\"News\""
            + " catchup=\"append\" catchup-days=\"5\" catchup-source=\"?utc={utc}\",News One\r\n"
            + "#EXTVLCOPT:http-user-agent=TestUA/1.0\n"
            + "#EXTVLCOPT:http-referrer=http://127.0.0.1:9/ref\n"
            + "http://127.0.0.1:9/news.ts\n"
            + "http://127.0.0.1:9/second-url.ts\n"
            + "#EXTINF:-1,Orphan\n"
            + "/not/a/network/url.ts\n"
            + "#EXTINF:-1 tvg-id=\"sport.id\" tvg-logo=\"http://127.0.0.1:9/sport.png\" catchup-days=\"x\",Sport, Two\n"
            + "#EXTGRP:Sport\n"
            + "http://127.0.0.1:9/sport.ts\n";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread runs the database calls one at a time and away from the main looper.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();
    private final MockWebServer server = new MockWebServer();

    /** Robolectric creates no providers, so the manifest's androidx.startup initializer does not run. */
    @Before
    public void startWorkManager() {
        WizardTest.startWorkManager();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        db.shutdownNow();
    }

    /** Database calls run off the main thread, as the app's tasks run them. */
    private <T> T onDb(Callable<T> call) throws Exception {
        // Blocks until the call ends, and rethrows its failure wrapped in an ExecutionException.
        return db.submit(call).get();
    }

    /** Runs what the main thread has queued, waits for the BackgroundTask jobs (AsyncTask pool) it started, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // The first idle starts what the main thread queued. The loop polls every 10 ms for at
        // most 500 rounds, about 5 seconds, until the pool has finished every task it took. The
        // second idle then delivers what those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && pool.getTaskCount() != pool.getCompletedTaskCount(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long addPlaylist(String url) throws Exception {
        Channel playlist = new Channel();
        playlist.name = "Test";
        playlist.urlQuery = new StreamSource(url);
        // The refresh test moves the last refresh back by 3601 seconds, one more than this, to
        // make the playlist due again.
        playlist.refreshTime = 3600;
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlert(playlist); return null; });
        // The id is read after the insert, so the insert fills it in on the object.
        return playlist.getLocalId();
    }

    /** As PlaylistChannelsFragment.loadPlaylist: the screen's TaskExecutor runs the task. */
    private ChannelsViewModel load(long playlistId, boolean force) throws Exception {
        // With force set to true the downloader fetches again even when the cache is fresh, as a
        // pull to refresh does. The wait fails after 20 seconds.
        ChannelsViewModel viewModel = new ChannelsViewModel(playlistId);
        new TaskExecutor().submit(viewModel.createEpgDownloader(app, force)).get(20, TimeUnit.SECONDS);
        settle();
        return viewModel;
    }

    private static PlaylistChannel byName(Playlist channels, String name) {
        // Returns the first channel with that name, and the failure message reports how many
        // channels there were.
        for (PlaylistChannel ch : channels) if (name.equals(ch.channelConfig.name)) return ch;
        throw new AssertionError("no channel " + name + " in " + channels.size());
    }

    private static void assertChannels(Playlist channels) {
        assertEquals(2, channels.size());
        PlaylistChannel news = byName(channels, "News One");
        assertEquals("News", news.groupTitle);
        assertEquals("news.id", news.tvgId);
        // tvg-name "News One" is expected in lower case.
        assertEquals("news one", news.tvgName);
        assertEquals("http://127.0.0.1:9/news.png", news.channelConfig.iconUrl);
        assertEquals("http://127.0.0.1:9/news.ts", news.urlQueryConfig.url);
        assertEquals("TestUA/1.0", news.urlQueryConfig.userAgent);
        assertEquals("http://127.0.0.1:9/ref", news.urlQueryConfig.referrer);
        assertEquals("append", news.catchupConfig.catchupMode);
        assertEquals(5, news.catchupConfig.catchupDays);
        // A catchupState of 1 means the channel's own catch-up attributes apply. The -1 expected
        // below for Sport means the header's catch-up is used instead.
        assertEquals(1, news.catchupConfig.catchupState);
        assertEquals("?utc={utc}", news.catchupConfig.catchupTemplate);
        PlaylistChannel sport = byName(channels, "Sport, Two");
        assertEquals("Sport", sport.groupTitle);
        assertEquals("sport.id", sport.tvgId);
        assertEquals("http://127.0.0.1:9/sport.png", sport.channelConfig.iconUrl);
        // Its unreadable catchup-days is skipped: the playlist header's catch-up applies.
        assertEquals(-1, sport.catchupConfig.catchupState);
        assertEquals("shift", sport.catchupConfig.getMode().getKey());
    }

    private static String lastToast() {
        // The toast's view is inflated from a layout, so its text is read from the message
        // TextView rather than from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void playlistFromServerAndFileBecomeItsChannelsAndItsEpgSource() throws Exception {
        server.enqueue(new MockResponse().setBody(M3U));
        server.start();
        long fromServer = addPlaylist(server.url("/list.m3u").toString());
        ChannelsViewModel viewModel = load(fromServer, false);
        assertChannels(viewModel.getChannelListData().getValue());
        assertEquals(fromServer, viewModel.getPlaylistData().getValue().getLocalId());
        // Both parsed channels are saved as sources of the stored playlist.
        assertEquals(2, onDb(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(fromServer).sources.size()).intValue());

        // No provider has the playlist's url-tvg yet: the user is asked, and saying yes adds it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is the yes that creates the provider for EPG_URL and links
        // it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        long epgId = onDb(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(fromServer).internalEpgId);
        assertEquals(epgId, onDb(() -> AppDatabase.getDatabase().providerDao().getProgramsByChannel(EPG_URL).get(0).getLocalId()).longValue());

        // The same list from a file: its url-tvg is now a known provider and is linked at once.
        File file = new File(app.getFilesDir(), "list.m3u");
        Files.write(file.toPath(), M3U.getBytes(StandardCharsets.UTF_8));
        long fromFile = addPlaylist(file.getAbsolutePath());
        ShadowDialog.reset();
        assertChannels(load(fromFile, false).getChannelListData().getValue());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(epgId, onDb(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(fromFile).internalEpgId).longValue());
    }

    @Test
    public void refreshWhenExpiredKeepsUserEditsAndUnexpiredIsNotFetched() throws Exception {
        server.enqueue(new MockResponse().setBody(M3U));
        server.enqueue(new MockResponse().setBody(M3U + "#EXTINF:-1,Added\nhttp://127.0.0.1:9/added.ts\n"));
        server.start();
        long id = addPlaylist(server.url("/list.m3u").toString());
        PlaylistChannel news = byName(load(id, false).getChannelListData().getValue(), "News One");
        news.name = "My news";
        news.hidden = true;
        news.bookmarkedLocal = true;
        news.saveAsync();
        settle();

        // Within its refresh time the playlist is not fetched nor parsed again.
        Playlist cached = load(id, false).getChannelListData().getValue();
        // A single request so far means the second load used the database copy.
        assertEquals(1, server.getRequestCount());
        assertEquals("My news", byName(cached, "News One").name);

        // Once the refresh time has passed it is fetched again; the edits stay on the channel.
        onDb(() -> {
            CachedPlaylist playlist = AppDatabase.getDatabase().channelDao().getReminderSchedule(id);
            // Moving the last refresh back by 3601 seconds puts it past the 3600-second refresh
            // time.
            playlist.contentParams.clientLastRefresh -= 3601 * 1000L;
            AppDatabase.getDatabase().playlistDao().insertAlert(playlist);
            return null;
        });
        Playlist refreshed = load(id, false).getChannelListData().getValue();
        assertEquals(2, server.getRequestCount());
        // The two parsed channels plus the "Added" entry from the second response make 3.
        assertEquals(3, refreshed.size());
        PlaylistChannel kept = byName(refreshed, "News One");
        assertEquals("My news", kept.name);
        assertTrue(kept.hidden);
        assertTrue(kept.bookmarkedLocal);
        byName(refreshed, "Added");
    }

    @Test
    public void notFoundKeepsTheCachedChannelsAndDeadHostWithNoCacheIsEmpty() throws Exception {
        server.enqueue(new MockResponse().setBody(M3U));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        long id = addPlaylist(server.url("/list.m3u").toString());
        load(id, false);
        // A forced reload (pull to refresh) that gets a 404: the cached channels stay.
        ChannelsViewModel viewModel = load(id, true);
        assertEquals(2, server.getRequestCount());
        // The two channels from the first load remain, and the toast says the cached copy is being
        // shown.
        assertEquals(2, viewModel.getChannelListData().getValue().size());
        assertEquals(app.getString(R.string.toast_playlist_cached), lastToast());

        int port;
        // Binding port 0 and closing the socket at once leaves a local port with nothing
        // listening, so the fetch cannot connect. With nothing cached either, the list and its
        // stored sources are empty.
        try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
        long dead = addPlaylist("http://127.0.0.1:" + port + "/list.m3u");
        viewModel = load(dead, false);
        assertEquals(0, viewModel.getChannelListData().getValue().size());
        assertEquals(app.getString(R.string.toast_playlist_empty), lastToast());
        assertEquals(0, onDb(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(dead).sources.size()).intValue());
    }

    @Test
    public void urlCheckFromTheChannelScreenMenuShowsEachChannelsStatus() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The playlist path gets checkList's body, /ok.ts gets a 200 response and every
                // other path gets a 404.
                if (request.getPath().equals("/list.m3u")) return new MockResponse().setBody(checkList());
                return new MockResponse().setResponseCode(request.getPath().equals("/ok.ts") ? 200 : 404);
            }
        });
        server.start();
        // The channel screen as ActivityTouchPlaylistChannels.start opens it for the playlist.
        Intent open = new Intent(app, ActivityTouchPlaylistChannels.class).putExtra("id_playlist", addPlaylist(server.url("/list.m3u").toString()));
        ActivityTouchPlaylistChannels screen = Robolectric.buildActivity(ActivityTouchPlaylistChannels.class, open).setup().get();
        HashMap<String, Integer> icons = new HashMap<>();
        // Polls for up to 100 rounds until all three rows are bound.
        for (int i = 0; i < 100 && icons.size() < 3; i++) icons = statusIcons(screen);

        shadowOf(screen).clickMenuItem(R.id.checkurls_start);
        // Each row shows no icon, then the one of a check in progress, then its result.
        icons = statusIcons(screen);
        // Keeps polling while any row still has no icon (0) or shows the in-progress icon, giving
        // up after 100 rounds.
        for (int i = 0; i < 100 && (icons.containsValue(0) || icons.containsValue(R.drawable.ic_touch_urlchecker_process)); i++) icons = statusIcons(screen);
        assertEquals(R.drawable.ic_touch_urlchecker_success, icons.get("ok").intValue());
        assertEquals(R.drawable.ic_touch_urlchecker_failure, icons.get("missing").intValue());
        assertEquals(R.drawable.ic_touch_urlchecker_failure, icons.get("dead").intValue());
    }

    /** The status icon each channel row of the screen shows, by the channel's name, a moment later. */
    private static HashMap<String, Integer> statusIcons(Activity screen) throws InterruptedException {
        // The real sleep lets worker threads progress, and idleFor advances the main looper's
        // clock by 100 ms so their posts and delayed messages run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        HashMap<String, Integer> icons = new HashMap<>();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.urlchecker);
            icons.put(((TextView) list.getChildAt(i).findViewById(R.id.channel)).getText().toString(),
                    icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0);
        }
        return icons;
    }

    private String checkList() {
        int port;
        // "dead" points at a port that was just freed, so its check fails on connection, while
        // "missing" fails on the 404.
        try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); } catch (Exception e) { throw new RuntimeException(e); }
        return "#EXTM3U\n#EXTINF:-1,ok\n" + server.url("/ok.ts") + "\n#EXTINF:-1,missing\n" + server.url("/missing.ts")
                + "\n#EXTINF:-1,dead\nhttp://127.0.0.1:" + port + "/dead.ts\n";
    }
}
