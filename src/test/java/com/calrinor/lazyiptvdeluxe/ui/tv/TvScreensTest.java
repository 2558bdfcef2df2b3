/*
 * Drives the TV interface through Robolectric on a television-sized screen, starting each test
 * from a database seeded in setUp and a MockWebServer that serves playlists and XMLTV guides. A
 * test builds ActivityTvMain, clicks dashboard or channel cards, and follows each started activity
 * with openNext, checking the simple name of the first fragment it hosts. The test's own database
 * calls go through onDb on one worker thread, and settle waits out background loads by alternating
 * real sleeps with idling the main looper. Option screens hand back their pick through choose, and
 * the test returns that intent to the caller with receiveResult.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv;

import com.calrinor.lazyiptvdeluxe.universalsync.USWorkTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvMain;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.FragmentTvVerticalGrid;
import com.calrinor.lazyiptvdeluxe.wizard.WizardTest;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppDatabase;
import app.epg.EpgParser;
import app.epg2.Channel;
import app.epg2.NotificationRecord;
import app.epg2.PlaylistChannel;
import app.epg2.ProviderSettings;
import app.epg2.SearchProgram;
import app.presenter.row.FavoritePresenter;
import app.refresh.RefreshBus;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The TV interface as a user walks it: the dashboard of ActivityTvMain, what a click on each of its
 * cards opens, and the option screens that act on a channel or on the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvScreensTest {

    /**
     * Two entries in the groups "News" and "Film", served at /news.m3u for the dashboard playlist;
     * the channel list is expected to show them in this file order.
     */
    private static final String M3U = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",BBC News\nhttp://localhost/bbc\n"
            + "#EXTINF:-1 group-title=\"Film\",Sky\nhttp://localhost/sky\n";

    /**
     * One worker for every database call the test makes itself, so those calls run one at a time,
     * in submission order and off the main looper.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();
    private final MockWebServer server = new MockWebServer();
    private Channel playlist;

    /**
     * Blocks until the call has run on the worker; an exception thrown inside comes back wrapped
     * in the ExecutionException of Future.get.
     */
    private <T> T onDb(Callable<T> call) throws Exception {
        return db.submit(call).get();
    }

    /** A dashboard playlist whose source this machine serves, and a dashboard EPG source. */
    @Before
    public void setUp() throws Exception {
        USWorkTest.forgetDatabase();
        WizardTest.startWorkManager();
        // The mode-change flag lives in memory, so each test starts, as a new process does, with it clear.
        app.iptv.prefs.AppSettings.deactivateMode();
        // Routes by path: /tvg.m3u, /films.xml, /tvg.xml and /news.m3u have bodies, and every
        // other path gets 404, including the /guide.xml of the dashboard EPG set up below. HEAD
        // requests for the two XML guides get an empty body with status 200.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body names this server's /tvg.xml as url-tvg. Only Alpha One carries a
                // tvg-id, Beta Guide shares a display name with a guide channel, and Gamma matches
                // no guide channel.
                if (request.getPath().equals("/tvg.m3u"))
                    return new MockResponse().setBody("#EXTM3U url-tvg=\"" + server.url("/tvg.xml") + "\"\n#EXTINF:-1 tvg-id=\"alpha.id\",Alpha One\n"
                            + "http://localhost/a\n#EXTINF:-1,Beta Guide\nhttp://localhost/b\n#EXTINF:-1,Gamma\nhttp://localhost/c\n");
                if (request.getPath().equals("/films.xml"))
                    return new MockResponse().setBody(request.getMethod().equals("HEAD") ? "" : films());
                if (request.getPath().equals("/tvg.xml"))
                    return new MockResponse().setBody(request.getMethod().equals("HEAD") ? "" : guide());
                return request.getPath().equals("/news.m3u") ? new MockResponse().setBody(M3U) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Both sources are marked dashboard so each shows up as a card in its dashboard row.
        playlist = new Channel();
        playlist.name = "News";
        playlist.dashboard = true;
        playlist.urlQuery.url = server.url("/news.m3u").toString();
        ProviderSettings epg = new ProviderSettings();
        epg.name = "Guide";
        epg.dashboard = true;
        epg.urlQuery.url = server.url("/guide.xml").toString();
        onDb(() -> {
            AppDatabase.getDatabase().playlistDao().insertAlert(playlist);
            AppDatabase.getDatabase().providerDao().insertProgramAndSync(epg);
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        // The database is closed on the same worker that served the test's other calls, and the
        // worker is shut down only after that close has returned.
        server.shutdown();
        onDb(() -> { AppDatabase.closeDatabase(); return null; });
        db.shutdown();
    }

    /** The screens load on background threads and post to the main thread. */
    private static void settle() throws Exception {
        // Six rounds of 250 ms real sleep, letting background threads progress, each followed by
        // one simulated second of main-looper time that runs the callbacks posted or due by then:
        // about 1.5 s of real time and 6 s of looper time in all.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Builds the activity the given one started last, as Android would. */
    private static FragmentActivity openNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so successive calls open
        // successive activities. If nothing was started, the assertion fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The class comes from the intent's component name, and setup takes the activity through
        // create, start and resume with that same intent.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity opened = (FragmentActivity) Robolectric.buildActivity(type, next).setup().get();
        settle();
        return opened;
    }

    private static String shownFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Null when no fragment is attached, otherwise the simple class name of the first one.
        return fragments.isEmpty() ? null : fragments.get(0).getClass().getSimpleName();
    }

    /**
     * Depth-first walk of the view tree: a view is checked before its children, so cards come out
     * in layout order. A view is kept when its tag is an instance of the given type.
     */
    private static void cardsOf(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view.getTag())) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cardsOf(((ViewGroup) view).getChildAt(i), type, found);
    }

    private static List<View> cards(Activity activity, Class<?> type) {
        List<View> found = new ArrayList<>();
        cardsOf(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // The display name of each channel card, in layout order.
        for (View card : cards(activity, PlaylistChannel.class)) names.add(((PlaylistChannel) card.getTag()).getDisplayName());
        return names;
    }

    /** Picks an action of the guided step an options activity shows and returns its result. */
    private static Intent choose(FragmentActivity options, long actionId) {
        // Takes the first fragment to be a GuidedStepSupportFragment and clicks every action with
        // the given id. If none has that id, nothing is clicked and the RESULT_OK check decides
        // the outcome.
        GuidedStepSupportFragment step = (GuidedStepSupportFragment) options.getSupportFragmentManager().getFragments().get(0);
        for (GuidedAction action : step.getActions())
            if (action.getId() == actionId) step.onGuidedActionClicked(action);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        return shadowOf(options).getResultIntent();
    }

    private static BrowseSupportFragment dashboard(ActivityTvMain main) {
        // The dashboard is whatever fragment sits in R.id.container.
        return (BrowseSupportFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ListRow row(BrowseSupportFragment dashboard, String header) {
        ObjectAdapter rows = dashboard.getAdapter();
        // A linear search by header name that returns null when no row matches; every row is cast
        // to ListRow on the way.
        for (int i = 0; i < rows.size(); i++)
            if (header.equals(((ListRow) rows.get(i)).getHeaderItem().getName())) return (ListRow) rows.get(i);
        return null;
    }

    /** What a click on each card of a dashboard row opens: the hosted screen of each. */
    private static List<String> openEach(ActivityTvMain main, ListRow row) throws Exception {
        List<String> opened = new ArrayList<>();
        // Cards are clicked in adapter order through the fragment's own click listener, with null
        // view holders. Each started activity is built and settled before the next click, and the
        // opened activities are left running.
        for (int i = 0; i < row.getAdapter().size(); i++) {
            dashboard(main).getOnItemViewClickedListener().onItemClicked(null, row.getAdapter().get(i), null, row);
            shadowOf(Looper.getMainLooper()).idle();
            opened.add(shownFragment(openNext(main)));
        }
        return opened;
    }

    private ActivityTvMain openDashboard() throws Exception {
        ActivityTvMain main = Robolectric.buildActivity(ActivityTvMain.class).setup().get();
        settle();
        return main;
    }

    private FragmentActivity openPlaylistFromDashboard(ActivityTvMain main) throws Exception {
        // Position 1 is used because position 0 of this row holds the "add" card; the assertion
        // confirms that the card is the News playlist from setUp.
        ListRow playlists = row(dashboard(main), "Playlists");
        Object card = playlists.getAdapter().get(1);
        assertEquals("News", ((app.epg2.Group) card).name);
        dashboard(main).getOnItemViewClickedListener().onItemClicked(null, card, null, playlists);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity channels = openNext(main);
        settle();
        return channels;
    }

    @Test
    public void dashboardRowsOpenTheirScreens() throws Exception {
        ActivityTvMain main = openDashboard();
        BrowseSupportFragment dashboard = dashboard(main);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < dashboard.getAdapter().size(); i++)
            headers.add(((ListRow) dashboard.getAdapter().get(i)).getHeaderItem().getName());
        // Rows in this exact order, with the EPG row labelled "Epgs".
        assertEquals(Arrays.asList("Modes", "Playlists", "Epgs", "Settings"), headers);

        // Seven "Modes" cards. Cards 4 and 5 both open SearchFragment; search() uses them for
        // channels and programmes.
        assertEquals(Arrays.asList("BookmarksFragment", "HistoryFragment", "TvPlaylistFragment", "TvEpgFragment",
                "SearchFragment", "SearchFragment", "WizardsFragment"), openEach(main, row(dashboard, "Modes")));
        assertEquals(Arrays.asList("InfoSettingsFragment", "InterfaceSettingsFragment", "EpgSettingsFragment",
                "ParentControlSettingsFragment", "SyncSettingsFragment", "DataSettingsFragment", "PlayerSettingsFragment"),
                openEach(main, row(dashboard, "Settings")));
        // Each of the playlist and EPG rows starts with its "add" card, which opens the editor.
        assertEquals(Arrays.asList("PlaylistEditFragment", "PlaylistChannelsFragment"), openEach(main, row(dashboard, "Playlists")));
        assertEquals(Arrays.asList("EpgEditStep", "EpgFragment"), openEach(main, row(dashboard, "Epgs")));
    }

    @Test
    public void aPlaylistShowsItsServedChannelsAndTheirOptionsBookmarkAndHideOne() throws Exception {
        ActivityTvMain main = openDashboard();
        FragmentActivity channels = openPlaylistFromDashboard(main);
        FragmentTvVerticalGrid grid = (FragmentTvVerticalGrid) channels.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Arrays.asList("BBC News", "Sky"), names(channels));

        // The channel search of the dashboard finds the loaded channel by a part of its name.
        assertEquals(Arrays.asList("BBC News"), names(search(main, 4, "bbc")));

        // A long press on a channel card opens its options; the choice comes back to the list.
        for (long action : new long[] {30, 54}) {  // add a local bookmark, hide the channel
            // Each round looks the card up again from the current view tree, so the card is found
            // even after the previous choice has reloaded the list.
            View bbc = null;
            for (View card : cards(channels, PlaylistChannel.class))
                if ("BBC News".equals(((PlaylistChannel) card.getTag()).getDisplayName())) bbc = card;
            // The options act on the selected card, as the remote's arrows select it.
            for (int i = 0; i < grid.getAdapter().size(); i++)
                if (grid.getAdapter().get(i) == bbc.getTag()) grid.setSelectedPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The long press runs on the selected position set above; the main looper is then
            // idled so the options activity gets started.
            bbc.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent in place for openNext to take; the same intent is later
            // handed to receiveResult so the channel list can match the result to its request.
            Intent request = shadowOf(channels).peekNextStartedActivity();
            FragmentActivity options = openNext(channels);
            assertEquals("ChannelOptionsFragment", shownFragment(options));
            shadowOf(channels).receiveResult(request, Activity.RESULT_OK, choose(options, action));
            settle();
        }
        PlaylistChannel stored = null;
        // After the two rounds, which add a local bookmark and then hide the channel, the stored
        // row of that channel must carry both flags.
        for (PlaylistChannel channel : onDb(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(playlist.getLocalId()).sources))
            if ("BBC News".equals(channel.channelConfig.name)) stored = channel;
        assertTrue(stored.bookmarkedLocal);
        assertTrue(stored.hidden);
    }

    /**
     * The screens of earlier tests in this JVM are never destroyed and would take a guide's refresh
     * event from the app's static bus: a new bus leaves them behind.
     */
    public static void forgetRefreshBus() throws Exception {
        // Relies on RefreshBus keeping its instance in a static field named instance; null is
        // passed as the target because the field is static.
        Field bus = RefreshBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A guide of two channels, each with the programme running now; the file's first is Alpha's. */
    private static String guide() {
        // Now is rounded down to a whole minute, e.g. 12:34:56.789 becomes 12:34:00.000. Each
        // programme runs from one hour before to one hour after that time, so it is current
        // whenever the guide is read. The pattern is the XMLTV time with a zone offset.
        long now = System.currentTimeMillis() / 60000 * 60000, hour = 3_600_000L;
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        String programme = "<programme start=\"" + time.format(now - hour) + "\" stop=\"" + time.format(now + hour) + "\" channel=\"%s.id\"><title>%s now</title></programme>";
        // Gives the expected cards: Alpha One matches alpha.id by tvg-id, Beta Guide matches by
        // display name, and Gamma, with no guide channel, shows no programme.
        return "<tv><channel id=\"alpha.id\"><display-name>Alpha Guide</display-name></channel><channel id=\"beta.id\"><display-name>Beta Guide</display-name></channel>"
                + String.format(programme, "alpha", "alpha") + String.format(programme, "beta", "beta") + "</tv>";
    }

    @Test
    public void channelCardsShowTheCurrentProgrammeOfTheGuideTheirUrlTvgBrings() throws Exception {
        // Cleared before any screen is built, so only this test's channel screen gets the refresh
        // events.
        forgetRefreshBus();
        Channel tvg = new Channel();
        tvg.name = "Tvg";
        tvg.dashboard = true;
        tvg.urlQuery.url = server.url("/tvg.m3u").toString();
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlert(tvg); return null; });
        // The controller is kept so the dashboard can be paused and stopped around the channel
        // screen's start.
        ActivityController<ActivityTvMain> controller = Robolectric.buildActivity(ActivityTvMain.class).setup();
        settle();
        ActivityTvMain main = controller.get();
        ListRow playlists = row(dashboard(main), "Playlists");
        // Only Group cards are compared by name, which skips the "add" card. The click goes to the
        // card named Tvg.
        for (int i = 0; i < playlists.getAdapter().size(); i++)
            if (playlists.getAdapter().get(i) instanceof app.epg2.Group && "Tvg".equals(((app.epg2.Group) playlists.getAdapter().get(i)).name))
                dashboard(main).getOnItemViewClickedListener().onItemClicked(null, playlists.getAdapter().get(i), null, playlists);
        shadowOf(Looper.getMainLooper()).idle();
        // As on a device, the dashboard stops under the channels screen and leaves the guide's
        // refresh to it.
        controller.pause();
        FragmentActivity channels = openNext(main);
        controller.stop();
        // The playlist's url-tvg is offered as a guide; it is parsed after WorkManager's delay.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> expected = Arrays.asList("Alpha One: alpha now", "Beta Guide: beta now", "Gamma");
        // Retries up to ten settle rounds, about 15 s of real time, until the guide's work has run
        // and the cards show the programmes.
        for (int i = 0; i < 10 && !expected.equals(programmes(channels)); i++) settle();
        assertEquals(expected, programmes(channels));
    }

    /** Each channel card's name, and the programme it shows. */
    private static List<String> programmes(Activity channels) {
        List<String> shown = new ArrayList<>();
        for (View card : cards(channels, PlaylistChannel.class)) {
            TextView programme = card.findViewById(R.id.programtitle);
            // A card whose programme view is not shown gives its name alone, e.g. "Gamma".
            shown.add(((PlaylistChannel) card.getTag()).getDisplayName() + (programme.isShown() ? ": " + programme.getText() : ""));
        }
        return shown;
    }

    /**
     * Two of the playlist's channels: Sky with a show on now, BBC News with a match on now and a
     * film later; the programmes' ids are not their channels' ids.
     */
    private static String films() {
        // Uses the same whole-minute rounding as guide(). The evening film starts just as the
        // current match ends, so searching for it finds a programme that is still to come.
        long now = System.currentTimeMillis() / 60000 * 60000, hour = 3_600_000L;
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        String programme = "<programme start=\"%s\" stop=\"%s\" channel=\"%s\"><title>%s</title></programme>";
        return "<tv><channel id=\"bbc\"><display-name>BBC News</display-name></channel><channel id=\"sky\"><display-name>Sky</display-name></channel>"
                + String.format(programme, time.format(now - hour), time.format(now + hour), "sky", "Sky Morning")
                + String.format(programme, time.format(now - hour), time.format(now + hour), "bbc", "Football Live")
                + String.format(programme, time.format(now + hour), time.format(now + 2 * hour), "bbc", "Evening Film") + "</tv>";
    }

    /** Opens the search screen of the given "Modes" card (4: channels, 5: programmes) and searches. */
    private static FragmentActivity search(ActivityTvMain main, int card, String query) throws Exception {
        ListRow modes = row(dashboard(main), "Modes");
        // The card index picks the screen: 4 searches channels and 5 searches programmes.
        // setSearchQuery with submit true runs the search, and settle waits for its results.
        dashboard(main).getOnItemViewClickedListener().onItemClicked(null, modes.getAdapter().get(card), null, modes);
        FragmentActivity search = openNext(main);
        ((SearchSupportFragment) search.getSupportFragmentManager().getFragments().get(0)).setSearchQuery(query, true);
        settle();
        return search;
    }

    @Test
    public void aFoundProgrammeOpensItsChannelsGuideAndOneWithAReminderIsMarked() throws Exception {
        ActivityTvMain main = openDashboard();
        openPlaylistFromDashboard(main);
        // This source is not on the dashboard. It is parsed directly on the worker thread so its
        // programmes are stored before any search runs.
        ProviderSettings films = new ProviderSettings();
        films.name = "Films";
        films.urlQuery.url = server.url("/films.xml").toString();
        onDb(() -> {
            AppDatabase.getDatabase().providerDao().insertProgramAndSync(films);
            EpgParser.create(films, false, "en").finish(main);
            return null;
        });

        // "FOOT" finds "Football Live", so the match ignores case; exactly one programme may
        // match.
        List<View> found = cards(search(main, 5, "FOOT"), SearchProgram.class);
        assertEquals(1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card's context is the search activity, which is the one that started the channel
        // guide.
        FragmentActivity step = openNext((Activity) found.get(0).getContext());
        GuidedStepSupportFragment guide = (GuidedStepSupportFragment) step.getSupportFragmentManager().getFragments().get(0);
        List<String> listed = new ArrayList<>();
        // settle runs between the outer rounds, up to ten times, until the step lists actions.
        // Actions with negative ids are not programmes and are skipped.
        for (int i = 0; i < 10 && listed.isEmpty(); i++, settle())
            for (GuidedAction action : guide.getActions()) if (action.getId() >= 0) listed.add(action.getDescription().toString());
        // The channel's two programmes in time order, with the current one selected.
        assertEquals(Arrays.asList("Football Live", "Evening Film"), listed);
        assertEquals("Football Live", guide.getActions().get(guide.getSelectedActionPosition()).getDescription());

        // A reminder made as the touch programme search makes it marks the programme in a new search.
        View film = cards(search(main, 5, "evening"), SearchProgram.class).get(0);
        // Before a reminder exists, the notification sign is hidden.
        assertFalse(film.findViewById(R.id.sign_notification).isShown());
        SearchProgram program = (SearchProgram) film.getTag();
        // Shows a confirmation dialog; its positive button, clicked next, stores the reminder.
        NotificationRecord.confirmAddNotificationFor(film.getContext(), 0L, program.searchQuery, program.searchTitle, program, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The new search's row presenter reads the reminders in the background.
        FragmentActivity again = search(main, 5, "evening");
        program = (SearchProgram) cards(again, SearchProgram.class).get(0).getTag();
        ObjectAdapter results = ((SearchSupportFragment.SearchResultProvider) again.getSupportFragmentManager().getFragments().get(0)).getResultsAdapter();
        // The presenter comes from the first row of the new search's results and reads reminders
        // in the background, hence the polling that follows.
        FavoritePresenter presenter = (FavoritePresenter) ((ListRow) results.get(0)).getAdapter().getPresenter(program);
        for (int i = 0; i < 10 && !presenter.isFavorite(program); i++) settle();
        assertTrue(presenter.isFavorite(program));
    }

    @Test
    public void dashboardOptionsOpenTheSortScreenOfTheChosenRow() throws Exception {
        ActivityTvMain main = openDashboard();
        // The third orb of the dashboard's title view opens the dashboard options.
        dashboard(main).getTitleView().findViewById(R.id.orb3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(main).peekNextStartedActivity();
        FragmentActivity options = openNext(main);
        assertEquals("DashboardOptionsFragment", shownFragment(options));

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, choose(options, 1));  // sort the playlists
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity sort = openNext(main);
        assertEquals("SortModeFragment", shownFragment(sort));
        // The sort screen stays open after it is built and settled.
        assertFalse(sort.isFinishing());
    }
}
