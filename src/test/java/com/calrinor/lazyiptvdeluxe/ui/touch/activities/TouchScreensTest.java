/*
 * Runs the touch screens under Robolectric at a fixed phone size, with a MockWebServer serving the
 * M3U playlist, XMLTV guides and the app config that screens load from localhost URLs. Tests add
 * items through the real editor activities, open each started screen from the intent its caller
 * queued, and then check the visible texts, dialogs, menus and database rows. Static state is
 * reset around each test: ServerEndpoints.configUrls is copied and restored, the config cache
 * cleared, and the database closed on the `db` thread that every direct query uses. settle and
 * waitFor pump the main looper with real sleeps so that background loads and WorkManager jobs can
 * post their results before assertions run.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import com.calrinor.lazyiptvdeluxe.universalsync.USWorkTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvMain;
import com.calrinor.lazyiptvdeluxe.ui.tv.TvScreensTest;
import com.calrinor.lazyiptvdeluxe.wizard.WizardTest;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppDatabase;
import app.epg2.Channel;
import app.epg2.Wizard;
import app.epg2.PlaylistChannel;
import app.epg2.ProviderSettings;
import app.epg3.DashboardFragment;
import app.epg3.PlaylistsFragment;
import app.epg3.TouchEpgFragment;
import app.iptv.prefs.AppSettings;
import app.model.StreamSource;
import app.iptv.prefs.ServerEndpoints;
import app.updater.AppConfigCache;

/**
 * The touch interface as a user goes through it: the dashboard of ActivityTouchMain, its tiles and
 * menu, a playlist added from a local server and opened, a channel's context menu, and the
 * bookmarks, history and search screens that show the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class TouchScreensTest {

    /**
     * Four channels in two groups, News and Sport, with the groups alternating. Their stream URLs
     * point at plain localhost, not the mock server, so opening the playlist costs exactly one
     * request, the list itself.
     */
    private static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",One News\nhttp://localhost/1.ts\n"
            + "#EXTINF:-1 group-title=\"Sport\",Two Sport\nhttp://localhost/2.ts\n"
            + "#EXTINF:-1 group-title=\"News\",Three News\nhttp://localhost/3.ts\n"
            + "#EXTINF:-1 group-title=\"Sport\",Four Sport\nhttp://localhost/4.ts\n";

    /**
     * The tests' own database reads and writes run here, one at a time, through onDb.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();
    private final MockWebServer server = new MockWebServer();
    /**
     * clone copies the static array before a test overwrites configUrls[0]; tearDown copies the
     * values back into the same array object.
     */
    private final String[] configUrls = ServerEndpoints.configUrls.clone();

    @Before
    public void setUp() throws Exception {
        USWorkTest.forgetDatabase();
        WizardTest.startWorkManager();
        // Starts on a free port; server.url builds every URL the tests store, so each path
        // resolves to this server.
        server.start();
        // The mode-change flag lives in memory, so each test starts, as a new process does, with it clear.
        AppSettings.deactivateMode();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.arraycopy(configUrls, 0, ServerEndpoints.configUrls, 0, configUrls.length);
        // The config fetched from the mock server is cached statically; clearing it keeps the
        // wizard steps of one test out of the next.
        AppConfigCache.clearInstance();
        onDb(() -> { AppDatabase.closeDatabase(); return null; });
        // shutdownNow also interrupts a job still running, so a stuck query cannot outlive the
        // test.
        db.shutdownNow();
    }

    private <T> T onDb(Callable<T> call) throws Exception {
        // A database job that takes over 60 seconds fails the test instead of hanging it.
        return db.submit(call).get(60, TimeUnit.SECONDS);
    }

    /** Screens load on background threads and post to the main thread. */
    private static void settle() throws Exception {
        // Five rounds of a 200 ms real sleep, letting background threads finish, then one second
        // of main-looper time, which also runs delayed posts: about one second of real time and
        // five of looper time.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the given view included; returns the first match in child order.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static List<String> texts(View view, List<String> into) {
        // isShown skips views that are hidden or have a hidden parent, so only texts a user could
        // see are collected, in tree order.
        if (view instanceof TextView && view.isShown())
            into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static ActivityTouchMain openMain() throws Exception {
        ActivityTouchMain main = Robolectric.buildActivity(ActivityTouchMain.class).setup().get();
        settle();
        return main;
    }

    private static Fragment page(ActivityTouchMain main) {
        // Pages such as the dashboard, playlists and EPGS pages take R.id.content of
        // ActivityTouchMain and go on the back stack.
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the dashboard tile whose title is given. */
    private static void tapTile(ActivityTouchMain main, String title) throws Exception {
        // Only the RecyclerView's attached children are searched, so the tile must be laid out;
        // the @Config screen size decides how many are.
        RecyclerView grid = find(page(main).getView(), RecyclerView.class);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i), new ArrayList<>()).contains(title)) {
                grid.getChildAt(i).performClick();
                settle();
                return;
            }
        throw new AssertionError("no tile " + title + " in " + texts(grid, new ArrayList<>()));
    }

    /** The started screen is opened as Android would open it; it must come up without a crash. */
    private static Activity openNext(Activity from, Class<? extends Activity> expected) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // opened once; callers that need the intent again peek first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the very intent the previous screen started, so the new screen reads the
        // extras the app passed.
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return screen;
    }

    /** Chooses an item of the popup menu shown last, as a tap on its row does. */
    private static void choosePopupItem(int id) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, id);
                settle();
                return;
            }
        throw new AssertionError("no menu item " + id);
    }

    @Test
    public void dashboardTilesAndMenuOpenTheirPages() throws Exception {
        ActivityTouchMain main = openMain();
        assertTrue(page(main) instanceof DashboardFragment);
        // The tile titles are matched in the upper case the dashboard shows them in.
        assertTrue(texts(main).containsAll(List.of("PREMIUM", "SETTINGS", "HISTORY", "BOOKMARKS", "EPGS", "PLAYLISTS")));

        tapTile(main, "SETTINGS");
        // SETTINGS, BOOKMARKS and HISTORY start activities, while PLAYLISTS and EPGS replace the
        // dashboard inside ActivityTouchMain.
        assertTrue(texts(openNext(main, ActivityTouchPreferences.class)).contains("Interface"));
        tapTile(main, "BOOKMARKS");
        openNext(main, ActivityTouchBookmarks.class);
        tapTile(main, "HISTORY");
        assertTrue(texts(openNext(main, ActivityTouchHistory.class)).contains("0 items"));
        tapTile(main, "PREMIUM");
        // PREMIUM opens a dialog instead of a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Pages open over the dashboard, and Back brings the dashboard back, working.
        tapTile(main, "PLAYLISTS");
        assertTrue(page(main) instanceof PlaylistsFragment);
        // Pops the page at once rather than on a later looper turn, so the dashboard is back
        // before settle.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(page(main) instanceof DashboardFragment);
        tapTile(main, "EPGS");
        assertTrue(page(main) instanceof TouchEpgFragment);
        assertTrue(texts(main).containsAll(List.of("Menu show allrecords", "No data")));
        // The empty EPGS page must not keep its refresh spinner running.
        assertFalse(((TouchEpgFragment) page(main)).swipeRefresh.isRefreshing());
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();

        // The Add submenu offers the sections not on the dashboard; each added tile opens its page.
        main.invalidateOptionsMenu();
        // Rebuilding the menu makes getOptionsMenu return the current items, the Add submenu among
        // them.
        settle();
        Menu menu = shadowOf(main).getOptionsMenu();
        Menu add = menu.findItem(R.id.action_add).getSubMenu();
        List<Integer> ids = new ArrayList<>();
        // Only the Add items whose titles start with "Add Search" are kept; there are zero to two
        // of them.
        for (int i = 0; i < add.size(); i++)
            if (add.getItem(i).getTitle().toString().startsWith("Add Search"))
                ids.add(add.getItem(i).getItemId());
        // Both searches are offered unless an earlier screen in this process already added them
        // (the dashboard cache is static); either way both tiles are there afterwards.
        assertTrue(ids.size() <= 2);
        for (int id : ids) {
            main.onOptionsItemSelected(menu.findItem(id));
            settle();
        }
        // The added search tiles are kept in the dashboard's saved order.
        main = openMain();
        tapTile(main, "Of channels");
        openNext(main, ActivityTouchSearchPlaylistChannel.class);
        tapTile(main, "Of program");
        openNext(main, ActivityTouchSearchEpgProgram.class);
    }

    /** Adds the playlist from the local server on the playlists page, as a user does. */
    private void addPlaylist(ActivityTouchMain main) throws Exception {
        // One queued answer: the list is fetched once, when the playlist is opened, which
        // openPlaylist checks.
        server.enqueue(new MockResponse().setBody(M3U));
        addWithEditor(main, R.id.add_playlist, ActivityTouchEditPlaylist.class, "Mine", "/list.m3u");
    }

    /** Fills the editor that the page's menu item opens with a name and a path of the local server, and saves. */
    private void addWithEditor(ActivityTouchMain main, int menuItem, Class<? extends Activity> editor, String name, String path) throws Exception {
        shadowOf(main).clickMenuItem(menuItem);
        // peek leaves the intent queued for openNext and keeps it so the result can be sent back
        // under the request code main used.
        Intent editIntent = shadowOf(main).peekNextStartedActivity();
        Activity edit = openNext(main, editor);
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        ((EditText) edit.findViewById(R.id.url)).setText(server.url(path).toString());
        // Save runs only once the editor has its item loaded, which the settle of openNext has let
        // happen.
        edit.findViewById(R.id.save).performClick();
        settle();
        // Finishing with RESULT_OK shows that saveItem ran and closed the editor.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result reaches main as Android would deliver it, and the page then lists the new
        // item.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
        settle();
    }

    /** Opens the playlist of the playlists page as a tap does, which loads its channels. */
    private static ActivityTouchPlaylistChannels openPlaylist(ActivityTouchMain main) throws Exception {
        // Row 0 is the only playlist; the tap starts ActivityTouchPlaylistChannels, which openNext
        // opens.
        find(page(main).getView(), RecyclerView.class).getChildAt(0).performClick();
        settle();
        return (ActivityTouchPlaylistChannels) openNext(main, ActivityTouchPlaylistChannels.class);
    }

    @Test
    public void addedPlaylistOpensWithItsChannelsAndTheChannelMenuEditsThem() throws Exception {
        ActivityTouchMain main = openMain();
        tapTile(main, "PLAYLISTS");
        // The empty page shows its state; once a playlist is added it is listed and no spinner runs.
        assertTrue(texts(main).containsAll(List.of("Menu show allrecords", "No data")));
        addPlaylist(main);
        List<String> page = texts(main);
        assertTrue(page.contains("Mine"));
        assertFalse(page.contains("No data"));
        assertFalse(((PlaylistsFragment) page(main)).swipeRefresh.isRefreshing());

        ActivityTouchPlaylistChannels channels = openPlaylist(main);
        // Opening the playlist fetched the list from the server exactly once.
        assertEquals(1, server.getRequestCount());
        List<String> shown = texts(channels);
        // The header gives the channel count and sort mode, and the group rows show the group
        // titles in upper case.
        assertTrue(shown.toString(), shown.containsAll(List.of("4 channels, Modeorder natural", "ALL CHANNELS", "NEWS", "SPORT", "One News", "Two Sport")));

        // A long press on a channel opens its menu: bookmark it, rename it, then hide it.
        pressRow(channels.getWindow().getDecorView(), "One News", true);
        choosePopupItem(R.id.localbookmarks_add);
        assertTrue(texts(channels).contains("BOOKMARKS"));
        pressRow(channels.getWindow().getDecorView(), "One News", true);
        choosePopupItem(R.id.edit_name);
        // The rename dialog is the latest one; its first EditText takes the new name.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(texts(channels).contains("Renamed"));
        pressRow(channels.getWindow().getDecorView(), "Renamed", true);
        choosePopupItem(R.id.hide_channel);
        PlaylistChannel edited = null;
        // The row is found by the name in channelConfig, which still holds the M3U name, while
        // `name` holds the rename.
        for (PlaylistChannel channel : onDb(() -> AppDatabase.getDatabase().channelDao().listAllReminders()))
            if ("One News".equals(channel.channelConfig.name))
                edited = channel;
        assertEquals("Renamed", edited.name);
        assertTrue(edited.bookmarkedLocal);
        assertTrue(edited.hidden);

        // The channel search lists the playlist's channels by their shown names.
        Activity search = Robolectric.buildActivity(ActivityTouchSearchPlaylistChannel.class).setup().get();
        settle();
        assertTrue(texts(search).containsAll(List.of("Renamed", "Two Sport", "Three News")));
    }

    @Test
    public void theChannelMenusCastOpensTheRouteChooserOrLoadsTheChannelOnTheSession() throws Exception {
        // Only One News gets a logo, so the second cast below can check a channel without an
        // image.
        server.enqueue(new MockResponse().setBody(M3U.replace(",One News", " tvg-logo=\"http://localhost/1.png\",One News")));
        Channel playlist = new Channel();
        playlist.name = "Mine";
        playlist.urlQuery = new StreamSource(server.url("/list.m3u").toString());
        // Inserted directly on the database thread; the id read from the playlist afterwards is
        // the extra that opens its channel list.
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlert(playlist); return null; });
        Activity channels = Robolectric.buildActivity(ActivityTouchPlaylistChannels.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityTouchPlaylistChannels.class).putExtra("id_playlist", playlist.getLocalId())).setup().get();
        SessionManager sessions = CastContext.getSharedInstance(channels).getSessionManager();
        // CastContext is a shared instance, so any session left by an earlier screen is cleared
        // first.
        sessions.setCurrentSession(null);
        settle();
        // The Cast menu item is hidden while no session is connected.
        assertFalse(shadowOf(channels).getOptionsMenu().findItem(R.id.cast).isVisible());

        // No session: the route chooser opens, and the session started there loads the channel.
        pressRow(channels.getWindow().getDecorView(), "One News", true);
        choosePopupItem(R.id.play_cast);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaRouteChooserDialog);
        CastSession session = new CastSession();
        // Connecting the session is what loads the channel picked before the chooser opened.
        sessions.setCurrentSession(session);
        settle();
        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("http://localhost/1.ts", media.getContentId());
        assertEquals("One News", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The tvg-logo of the entry becomes the first image of the media metadata.
        assertEquals(Uri.parse("http://localhost/1.png"), media.getMetadata().getImages().get(0).getUrl());
        assertTrue(shadowOf(channels).getOptionsMenu().findItem(R.id.cast).isVisible());

        // With the session on, Cast hands the next channel straight to the remote client.
        pressRow(channels.getWindow().getDecorView(), "Two Sport", true);
        choosePopupItem(R.id.play_cast);
        media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("http://localhost/2.ts", media.getContentId());
        assertEquals("Two Sport", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertTrue(media.getMetadata().getImages().isEmpty());
        // Leaves the shared session manager empty for the next test.
        sessions.setCurrentSession(null);
    }

    /** Taps, or long-presses, the row of the first list under root that shows the name. */
    private static void pressRow(View root, String name, boolean longPress) throws Exception {
        RecyclerView list = find(root, RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(name)) {
                if (longPress)
                    list.getChildAt(i).performLongClick();
                else
                    list.getChildAt(i).performClick();
                settle();
                return;
            }
        throw new AssertionError("no row " + name + " in " + texts(list, new ArrayList<>()));
    }

    @Test
    public void channelSearchAndHistoryPlayOnlyWhatTheUserPlays() throws Exception {
        // Touch mode as the start screen stores it, where "ask" shows the player chooser.
        AppSettings.disableModeApp(RuntimeEnvironment.getApplication());
        ActivityTouchMain main = openMain();
        tapTile(main, "PLAYLISTS");
        addPlaylist(main);
        openPlaylist(main);
        // Kept to compare by identity: a new dialog from the search screen would replace it as the
        // latest.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity search = Robolectric.buildActivity(ActivityTouchSearchPlaylistChannel.class,
                new Intent(main, ActivityTouchSearchPlaylistChannel.class).putExtra("key", "news")).setup().get();
        settle();
        // Drawing the two matches starts nothing: no player chooser, nothing in the history.
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.containsAll(List.of("One News", "Three News")));
        assertFalse(shown.contains("Two Sport"));
        // Still the same dialog, so listing the matches opened no player chooser.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(onDb(() -> AppDatabase.getDatabase().channelDao().getHistory()).isEmpty());

        pressRow(search.getWindow().getDecorView(), "Three News", false);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // A tap on a match opens the player chooser and records the channel in the history.
        assertTrue(chooser != before && chooser.isShowing());
        chooser.dismiss();
        List<app.epg2.Playlist> history = onDb(() -> AppDatabase.getDatabase().channelDao().getHistory());
        assertEquals(1, history.size());
        assertEquals("Three News", history.get(0).channelConfig.name);

        // The history screen lists that one channel, and its menu's Play plays it.
        Activity historyScreen = Robolectric.buildActivity(ActivityTouchHistory.class).setup().get();
        settle();
        assertTrue(texts(historyScreen).containsAll(List.of("1 item", "Three News")));
        // Opening the history screen shows no dialog of its own.
        assertSame(chooser, ShadowDialog.getLatestDialog());
        pressRow(historyScreen.getWindow().getDecorView(), "Three News", true);
        choosePopupItem(R.id.play);
        // Play from the history menu opens a new player chooser.
        assertNotSame(chooser, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bookmarkFolderOpensToTheChannelInIt() throws Exception {
        ActivityTouchMain main = openMain();
        tapTile(main, "PLAYLISTS");
        addPlaylist(main);
        ActivityTouchPlaylistChannels channels = openPlaylist(main);
        Activity bookmarks = Robolectric.buildActivity(ActivityTouchBookmarks.class).setup().get();
        settle();
        // The menu item asks for a folder name in a dialog; Films is the folder created.
        shadowOf(bookmarks).clickMenuItem(R.id.folder_add);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("Films");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The channel's menu puts it into the folder.
        pressRow(channels.getWindow().getDecorView(), "Two Sport", true);
        // Picks a folder from a dialog listing the bookmark folders; R.id.button_select confirms
        // the row tapped.
        choosePopupItem(R.id.globalbookmarks_add);
        Dialog folders = ShadowDialog.getLatestDialog();
        pressRow(folders.getWindow().getDecorView(), "Films", false);
        folders.findViewById(R.id.button_select).performClick();
        settle();

        // A tap on the folder opens it to that channel.
        pressRow(bookmarks.getWindow().getDecorView(), "Films", false);
        List<String> shown = texts(bookmarks);
        assertTrue(shown.toString(), shown.contains("Two Sport"));
        assertFalse(shown.contains("One News"));
    }

    /** Android brings a screen back with its saved state, but a new view model, after it stopped the app's process. */
    @Test
    public void playlistScreenRestoredAfterTheProcessStoppedShowsItsChannels() throws Exception {
        ActivityTouchMain main = openMain();
        tapTile(main, "PLAYLISTS");
        addPlaylist(main);
        find(page(main).getView(), RecyclerView.class).getChildAt(0).performClick();
        settle();
        Intent open = shadowOf(main).getNextStartedActivity();
        // A non-null saved state takes the activity through its restore path, with a new
        // ViewModelStore and so a new view model, as after a process restart.
        Activity channels = Robolectric.buildActivity(ActivityTouchPlaylistChannels.class, open).setup(new Bundle()).get();
        settle();
        assertTrue(texts(channels).containsAll(List.of("One News", "Two Sport")));
    }

    /** Start-up work runs in WorkManager's threads; its delays pass on the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 60 rounds, each a 100 ms sleep and one second of main-looper time, so
        // WorkManager's delayed jobs get to run.
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(done.call());
    }

    /** Started as the launcher starts the app, the touch screen runs the start-up work once. */
    @Test
    public void touchStartRunsTheConfigWizardCheckAndEpgRefreshFromTheServer() throws Exception {
        // The programme runs from one hour before now to one hour after, so it is current while
        // the test runs.
        long now = System.currentTimeMillis();
        // Times in the XMLTV form with a numeric zone offset; Locale.US keeps the digits ASCII.
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        String guide = "<tv><channel id=\"one\"><display-name>One</display-name></channel><programme start=\""
                + xmltv.format(now - 3600000) + "\" stop=\"" + xmltv.format(now + 3600000) + "\" channel=\"one\"><title>News</title></programme></tv>";
        // Answers by path, so the order of the start-up requests does not matter; any other path
        // gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every answer carries a Last-Modified header, which the start-up checks can
                // compare.
                MockResponse response = new MockResponse().setHeader("Last-Modified", "Tue, 01 Dec 2026 10:00:00 GMT");
                switch (request.getPath()) {
                    // The config lists one wizard step, which the first wait expects
                    // AppConfigCache to hold.
                    case "/config.json": return response.setBody("{\"wizard\":[{\"name\":\"Provider\",\"url\":\"http://localhost/p.liwizard\"}]}");
                    case "/provider.liwizard": return response;
                    // A HEAD request gets the headers only; a GET gets the guide.
                    case "/guide.xml": return "HEAD".equals(request.getMethod()) ? response : response.setBody(guide);
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Points the first config URL at the mock server; tearDown restores the array.
        ServerEndpoints.configUrls[0] = server.url("/config.json").toString();
        Wizard wizard = new Wizard();
        wizard.displayName = "Provider";
        wizard.urlQuery.url = server.url("/provider.liwizard").toString();
        ProviderSettings epg = new ProviderSettings();
        epg.name = "Guide";
        epg.urlQuery.url = server.url("/guide.xml").toString();
        epg.modeDownload = "full";
        // Both rows are written in one job on the database thread; the wizard row id is returned
        // to look it up later.
        long wizardId = onDb(() -> {
            AppDatabase.getDatabase().providerDao().insertProgramAndSync(epg);
            return AppDatabase.getDatabase().wizardDao().insertBundleRow(wizard);
        });

        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // The touch-mode button of the start screen is expected to start ActivityTouchMain, which
        // openNext checks.
        start.findViewById(R.id.mode_touch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openNext(start, ActivityTouchMain.class);

        waitFor(() -> AppConfigCache.getWizardSteps().length == 1);
        // Start-up work must mark the stored wizard as needing an update.
        waitFor(() -> onDb(() -> AppDatabase.getDatabase().wizardDao().getBundleRow(wizardId)).needUpdate);
        waitFor(() -> onDb(() -> {
            // Raw SQL on epg_programs: the guide was downloaded and parsed once its title "News"
            // is there.
            try (Cursor programmes = AppDatabase.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT title FROM epg_programs")) {
                return programmes.moveToNext() && "News".equals(programmes.getString(0));
            }
        }));
    }

    @Test
    public void changingTheModeToTvInTheSettingsOpensTheTvScreen() throws Exception {
        // The controller is kept so the test can move the main screen through its lifecycle by
        // hand.
        ActivityController<ActivityTouchMain> controller = Robolectric.buildActivity(ActivityTouchMain.class).setup();
        ActivityTouchMain main = controller.get();
        settle();
        tapTile(main, "SETTINGS");
        ActivityTouchPreferences settings = (ActivityTouchPreferences) openNext(main, ActivityTouchPreferences.class);
        // Main goes to the background, as when the settings screen covers it.
        controller.pause().stop();
        // "interface" opens the sub-screen and "mode" on it starts ActivityStart to choose the
        // mode again.
        for (String key : new String[] {"interface", "mode"}) {
            ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content)).findPreference(key).performClick();
            settle();
        }
        Activity choice = openNext(settings, ActivityStart.class);
        choice.findViewById(R.id.mode_tv).performClick();
        settle();
        // Choosing TV mode closes the choice screen.
        assertTrue(choice.isFinishing());

        // Back from the settings, the touch screen comes to the front and starts the app again.
        controller.restart().start().resume();
        // On resume after the mode change, main finishes and starts ActivityStart, which then
        // opens the TV main screen.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // windowFocusChanged(true) gives the start screen focus, which the test needs before it
        // opens the next screen.
        ActivityController<ActivityStart> restart = Robolectric.buildActivity(ActivityStart.class, next).setup().windowFocusChanged(true);
        settle();
        openNext(restart.get(), ActivityTvMain.class);
    }

    /**
     * Adds and opens the playlist, then adds a guide of three channels from the EPGS page with its
     * editor; it keeps the programmes of the two channels the playlist names. The file's first
     * programme runs now, and "Late Film" has no description.
     */
    private ActivityTouchPlaylistChannels addPlaylistAndGuide(ActivityTouchMain main) throws Exception {
        // The refresh bus is static; clearing it keeps listeners of earlier screens from getting
        // this guide's refresh.
        TvScreensTest.forgetRefreshBus();
        tapTile(main, "PLAYLISTS");
        addPlaylist(main);
        ActivityTouchPlaylistChannels channels = openPlaylist(main);
        // Back to the dashboard, since EPGS is a tile there.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        tapTile(main, "EPGS");
        // Times are cut to whole minutes; one hour is 3 600 000 ms.
        long now = System.currentTimeMillis() / 60000 * 60000, hour = 3_600_000L;
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        String programme = "<programme start=\"%s\" stop=\"%s\" channel=\"%s\"><title>%s</title>%s</programme>";
        // g1 and g2 carry the names of two playlist channels; g3 "Other" has no programme and no
        // matching playlist channel.
        String guide = "<tv><channel id=\"g1\"><display-name>One News</display-name></channel>"
                + "<channel id=\"g2\"><display-name>Two Sport</display-name></channel><channel id=\"g3\"><display-name>Other</display-name></channel>"
                + String.format(programme, time.format(now - hour), time.format(now + hour), "g1", "Morning Show", "<desc>Wake up</desc>")
                + String.format(programme, time.format(now + hour), time.format(now + 2 * hour), "g1", "Late Film", "")
                + String.format(programme, time.format(now - hour), time.format(now + hour), "g2", "Big Match", "<desc>Final</desc>") + "</tv>";
        // Two answers in order: the empty one for the HEAD request, then the guide body for the
        // download.
        server.enqueue(new MockResponse());  // the HEAD request
        server.enqueue(new MockResponse().setBody(guide));
        addWithEditor(main, R.id.add_epg, ActivityTouchEpgEdit.class, "Guide", "/guide.xml");
        // WorkManager parses the new source after its delay; the open channel list then shows it.
        for (int i = 0; i < 10 && !texts(channels).contains("Morning Show"); i++)
            settle();
        // Returned open so callers can act on the list that now shows the guide's programmes.
        return channels;
    }

    @Test
    public void guideOfTheEpgsPageListsItsChannelsAndProgrammeSearchFindsOneWithoutDescription() throws Exception {
        ActivityTouchMain main = openMain();
        addPlaylistAndGuide(main);
        pressRow(page(main).getView(), "Guide", false);
        List<String> shown = texts(openNext(main, ActivityTouchEpgChannels.class));
        // "3 items" counts the guide's channels, g3 included.
        assertTrue(shown.toString(), shown.containsAll(List.of("3 items", "One News", "Morning Show", "Late Film", "Two Sport", "Big Match")));

        Activity search = Robolectric.buildActivity(ActivityTouchSearchEpgProgram.class).setup().get();
        settle();
        Menu menu = ((Toolbar) search.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("te fi", true);
        settle();
        shown = texts(search);
        // The query "te fi" finds "Late Film", the programme without a description, and not
        // "Morning Show".
        assertTrue(shown.toString(), shown.containsAll(List.of("One News", "Late Film")));
        assertFalse(shown.contains("Morning Show"));
    }

    @Test
    public void clearingTheProgrammesOfAGuideKeepsItsChannelCountOnTheEpgsPage() throws Exception {
        ActivityTouchMain main = openMain();
        addPlaylistAndGuide(main);
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        tapTile(main, "EPGS");
        // The EPGS page, opened again, shows the guide's three channels.
        assertTrue(texts(main).toString(), texts(main).contains("3 items"));
        pressRow(page(main).getView(), "Guide", true);
        choosePopupItem(R.id.clear_programs);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // No programme row is left in the database after the clear.
        assertEquals(0, (int) onDb(() -> {
            try (Cursor programmes = AppDatabase.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT title FROM epg_programs")) {
                return programmes.getCount();
            }
        }));
        // Clearing programmes keeps the channel rows, so the count on the page stays at three.
        assertTrue(texts(main).toString(), texts(main).contains("3 items"));
    }

    @Test
    public void orderModeOfTheEpgsPageDragsAGuideAboveAnotherAndKeepsTheSavedOrder() throws Exception {
        ActivityTouchMain main = openMain();
        tapTile(main, "EPGS");
        // Each guide needs two answers: an empty one for the HEAD request and an empty XMLTV
        // document for the download.
        for (String name : List.of("First", "Second")) {
            server.enqueue(new MockResponse());
            server.enqueue(new MockResponse().setBody("<tv></tv>"));
            addWithEditor(main, R.id.add_epg, ActivityTouchEpgEdit.class, name, "/" + name + ".xml");
        }
        RecyclerView list = find(page(main).getView(), RecyclerView.class);
        // The first shown text of each row is its name; the names are kept to compare after the
        // move.
        String top = texts(list.getChildAt(0), new ArrayList<>()).get(0), under = texts(list.getChildAt(1), new ArrayList<>()).get(0);

        // In order mode a long press picks the lower row up and a move drops it above the upper one.
        shadowOf(main).clickMenuItem(R.id.mode_order);
        View row = list.getChildAt(1);
        // The touch point is 10 px in from the lower row's left edge, at its vertical middle.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes the long-press timeout, so the row is picked up before
        // it moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four moves, each a third of a row height upward, then the release at 4/3 of a row above
        // the start, which is past the upper row.
        for (int step = 1; step <= 4; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE, x, y - step * row.getHeight() / 3f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_UP, x, y - row.getHeight() * 4 / 3f, 0));
        settle();
        // The first action item in the window is taken as the one that leaves order mode; the
        // reopened page then shows whether the order was stored.
        find(main.getWindow().getDecorView(), ActionMenuItemView.class).performClick();
        settle();

        // The page opened again reads the order back from the database.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        tapTile(main, "EPGS");
        list = find(page(main).getView(), RecyclerView.class);
        // The dragged row now comes first.
        assertEquals(List.of(under, top), List.of(texts(list.getChildAt(0), new ArrayList<>()).get(0), texts(list.getChildAt(1), new ArrayList<>()).get(0)));
    }

    @Test
    public void channelLinkedToAGuideChannelShowsItsCurrentProgramme() throws Exception {
        ActivityTouchMain main = openMain();
        ActivityTouchPlaylistChannels channels = addPlaylistAndGuide(main);
        // Four Sport has no guide channel of its name, so it shows a programme only once it is
        // linked.
        pressRow(channels.getWindow().getDecorView(), "Four Sport", true);
        choosePopupItem(R.id.link_idepgchannel);
        // peek keeps the intent for receiveResult after openNext has taken it from the queue.
        Intent link = shadowOf(channels).peekNextStartedActivity();
        Activity choice = openNext(channels, ActivityTouchChoiceEpgChannel.class);
        // The toolbar builds the screen's menu, with the search view its list reads.
        choice.invalidateOptionsMenu();
        settle();
        // Tapping the guide channel One News in the choice list sets the choice screen's result.
        pressRow(choice.getWindow().getDecorView(), "One News", false);
        // The choice screen's own result intent goes back to the channel list under the request
        // code it used.
        shadowOf(channels).receiveResult(link, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        settle();
        List<String> shown = texts(channels);
        // In the row of Four Sport the programme title comes two texts after the channel name; it
        // must be the current programme of g1.
        assertEquals("Morning Show", shown.get(shown.indexOf("Four Sport") + 2));
    }
}
