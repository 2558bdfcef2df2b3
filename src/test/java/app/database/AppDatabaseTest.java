/*
 * Each test writes rows through the DAOs on one worker thread, reads them back and checks what the
 * queries select, order and hide, then closes the shared database. The cases cover the programme
 * window, programme search and old-programme purging, reminders and playlists marked deleted but
 * kept, a key-value setting, and a dashboard tile switched off through the menu view model.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.epg2.Channel;
import app.epg2.ConnectionInfo;
import app.epg2.NotificationRecord;
import app.epg2.Program;
import app.epg2.SearchProgram;
import app.iptv.prefs.PreferenceStore;

import com.calrinor.lazyiptvdeluxe.room.BaseDatabase;

/**
 * The data layer as the app opens it: AppDatabase.getDatabase() and its DAOs, called off the main
 * thread like the app's background jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * One thread runs every call of a test, so writes and the reads after them happen in order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private <T> T bg(Callable<T> call) throws Exception {
        // Waits up to 60 s; a DAO exception comes back wrapped in ExecutionException and fails the
        // test.
        return worker.submit(call).get(60, TimeUnit.SECONDS);
    }

    private static BaseDatabase db() {
        return AppDatabase.getDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // The instance is static: close it so the next test opens the database of its own app.
        bg(() -> { AppDatabase.closeDatabase(); return null; });
        worker.shutdown();
    }

    private static Channel newPlaylist(String name, String url) {
        Channel playlist = new Channel();
        playlist.name = name;
        playlist.urlQuery.url = url;
        return playlist;
    }

    private static Program program(long epgSid, String channel, String title, long start, long end) {
        Program program = new Program(epgSid);
        program.eventId = channel;
        program.title = title;
        program.startTime = start;
        program.endTime = end;
        return program;
    }

    /**
     * Puts the id argument into name and the name argument into url.
     */
    private static ConnectionInfo epgChannel(long epgSid, String id, String name) {
        ConnectionInfo channel = new ConnectionInfo(epgSid);
        channel.name = id;
        channel.url = name;
        return channel;
    }

    @Test
    public void epgProgrammesAreReadByWindowSearchedAndOldOnesCleared() throws Exception {
        long now = System.currentTimeMillis();
        long hour = 3_600_000L;
        // Only bbc.uk of source 7 is saved as an EPG channel; the itv.uk row and the source 8 row
        // have none, which the purge check below relies on.
        bg(() -> {
            db().epgChannelDao().saveAll(Arrays.asList(epgChannel(7, "bbc.uk", "BBC One")));
            db().programDao().saveAll(Arrays.asList(
                    program(7, "bbc.uk", "Breakfast", now - 3 * hour, now - 2 * hour),
                    program(7, "bbc.uk", "Evening News", now - hour, now + hour),
                    program(7, "bbc.uk", "Film", now + hour, now + 3 * hour),
                    program(7, "bbc.uk", "Late News", now + 3 * hour, now + 4 * hour),
                    program(7, "itv.uk", "Other channel", now - hour, now + hour),
                    program(8, "bbc.uk", "Other source", now - hour, now + hour)));
            return null;
        });

        // What is on now and next on one channel of one source, in start order, up to the limit.
        List<Program> window = bg(() -> db().programDao().getEntries(7, "bbc.uk", now, 2));
        // Breakfast has ended by now and Late News is beyond the limit of 2, so only the current
        // and next programmes come back.
        assertEquals(2, window.size());
        assertEquals("Evening News", window.get(0).title);
        assertEquals("Film", window.get(1).title);
        assertEquals(4, bg(() -> db().programDao().getEntriesByName(7, "bbc.uk")).size());

        // Programme search finds titles of known EPG channels that have not ended yet.
        List<SearchProgram> found = bg(() -> db().programDao().getChannelsByPlaylist("news", 10, now));
        // "news" matches Evening News and Late News regardless of case; neither Other channel nor
        // Other source contains it.
        assertEquals(2, found.size());
        assertEquals("Evening News", found.get(0).title);

        // Upkeep drops programmes that ended and those whose EPG channel is unknown.
        bg(() -> { db().epgDao().purgeOld(); return null; });
        // Of the four bbc.uk rows only Breakfast had ended, so three remain.
        assertEquals(3, bg(() -> db().programDao().getEntriesByName(7, "bbc.uk")).size());
        assertEquals(0, bg(() -> db().programDao().getEntriesByName(7, "itv.uk")).size());
        assertEquals(0, bg(() -> db().programDao().getEntriesByName(8, "bbc.uk")).size());
    }

    @Test
    public void remindersAreListedAndSoftDeletedRowsHidden() throws Exception {
        long now = System.currentTimeMillis();
        // One programme in two hours, one in a minute, and one that ended an hour ago.
        Program later = program(7, "bbc.uk", "Film", now + 7_200_000L, now + 9_000_000L);
        Program soon = program(7, "bbc.uk", "News", now + 60_000L, now + 3_600_000L);
        Program past = program(7, "bbc.uk", "Breakfast", now - 7_200_000L, now - 3_600_000L);
        List<NotificationRecord> reminders = new ArrayList<>();
        for (Program program : Arrays.asList(later, soon, past)) {
            NotificationRecord reminder = new NotificationRecord();
            // All three get channel id 42 and the same name; title and times come from each
            // programme.
            reminder.copyFrom(42L, "BBC One", "", program);
            reminders.add(reminder);
        }
        Channel playlist = newPlaylist("Old list", "/nowhere.m3u");
        bg(() -> {
            for (NotificationRecord reminder : reminders) db().notificationDao().insertSetting(reminder);
            db().playlistDao().insertAlert(playlist);
            return null;
        });

        List<NotificationRecord> listed = bg(() -> db().notificationDao().getSettings());
        assertEquals(3, listed.size());
        // Breakfast, inserted last, is listed first, having the earliest start.
        assertEquals("Breakfast", listed.get(0).title);
        assertEquals("BBC One", listed.get(1).channelName);
        assertEquals(42L, listed.get(1).sidChannel);

        // Past reminders and a deleted playlist are marked sync_time -1: hidden, kept for sync.
        bg(() -> { db().notificationDao().deleteStale(now); db().playlistDao().deleteAlert(playlist.getLocalId()); return null; });
        assertEquals(2, bg(() -> db().notificationDao().getSettings()).size());
        // getAllSettings still counts the hidden Breakfast row; getSettings and getAllSids leave
        // it out.
        assertEquals(3, bg(() -> db().notificationDao().getAllSettings()).size());
        assertEquals(2, bg(() -> db().notificationDao().getAllSids()).size());
        // News starts a minute from now, before Film, so it is the current reminder.
        assertEquals("News", bg(() -> db().notificationDao().getCurrentSetting()).title);
        assertNull(bg(() -> db().playlistDao().getAlertById(playlist.getLocalId())));
        assertTrue(bg(() -> db().playlistDao().getPendingAlerts()).isEmpty());
        List<Channel> forSync = bg(() -> db().playlistDao().getActiveAlerts());
        assertEquals(1, forSync.size());
        // The deleted playlist is still returned for sync, carrying sync_time -1.
        assertEquals(-1L, forSync.get(0).syncTime);
    }

    @Test
    public void globalSettingIsStoredOncePerKey() throws Exception {
        // The argument is the fallback returned while no row exists.
        assertEquals("none", bg(() -> PreferenceStore.getParentChannel("none")));
        bg(() -> { PreferenceStore.setParentChannel("Kids"); PreferenceStore.setParentChannel("Cartoons"); return null; });
        assertEquals("Cartoons", bg(() -> PreferenceStore.getParentChannel("none")));
        // The second set replaced the stored value instead of adding a row.
        assertEquals(1, bg(() -> db().settingDao().findAll()).size());
    }

    @Test
    public void removingAPlaylistTileFromTheDashboardKeepsThePlaylist() throws Exception {
        Channel playlist = newPlaylist("Tile", "http://127.0.0.1/tile.m3u");
        playlist.dashboard = true;
        bg(() -> { db().playlistDao().insertAlert(playlist); return null; });
        app.epg2.Group tile = bg(() -> db().playlistDao().getAlertSummaries()).get(0);

        // The summary row is passed as the tile; the stored change is not visible at once, hence
        // the polling below.
        new app.viewmodel.MenuViewModel().disableItem(new app.dashboard.DashboardItem(app.model.DashboardSection.playlist, tile));
        Channel stored = null;
        // Polls up to 100 times, 20 ms apart, about two seconds, until the stored row loses its
        // dashboard flag.
        for (int i = 0; i < 100 && (stored == null || stored.dashboard); i++) {
            Thread.sleep(20);
            stored = bg(() -> db().playlistDao().getAlertById(playlist.getLocalId()));
        }
        assertFalse(stored.dashboard);
        // The playlist itself stays and is still listed by getPendingAlerts.
        assertEquals(1, bg(() -> db().playlistDao().getPendingAlerts()).size());
    }
}
