/*
 * Robolectric tests drive wizard handling end to end: a MockWebServer or a local file serves a
 * wizard XML document, which the view model or WizardParser stores in AppDatabase and the tests
 * read back on one database thread. Further cases save the wizard's playlist in the editor, run
 * WizardCheckerWork against HEAD replies with differing Last-Modified headers, export a wizard
 * file through a dialog, refresh and filter TV wizard screens, and parse a zipped wizard. Waits
 * poll with short sleeps while idling the main looper, so both background work and posted
 * callbacks advance. Some cases read the first stored wizard, so a case that adds one to a shared
 * database deletes it afterwards.
 */
package com.calrinor.lazyiptvdeluxe.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEditPlaylist;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.AppDatabase;
import app.epg2.Wizard;
import app.epg2.Timeshift;
import app.model.StreamSource;
import app.viewmodel.WizardViewModel;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * assertWizard expects exactly one entry from getTimeshifts, the named playlist, so the second
     * playlist, which has no name, must not be kept; it also expects one getMovies entry whose
     * durationHours is 0 although its update_hours text is 12h.
     */
    private static final String WIZARD = "<wizard>"
            + "<info><name>Provider</name><comment>Provider lists</comment><version>2</version></info>"
            + "<playlist><name>News list</name><comment>News</comment><url>http://127.0.0.1/news.m3u</url>"
            + "<update_hours>12</update_hours><group>news</group></playlist>"
            + "<playlist><comment>No name, dropped</comment><url>http://127.0.0.1/x.m3u</url></playlist>"
            + "<epg><name>Guide</name><url>http://127.0.0.1/guide.xml</url><update_hours>12h</update_hours></epg>"
            + "<link><name>Site</name><url>http://127.0.0.1/site</url><group>web</group></link>"
            + "</wizard>";

    /**
     * A single thread runs every database call in submission order, off the main thread; tearDown
     * stops it.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();
    /**
     * Each test instance gets its own server; only cases that need it start it, and tearDown shuts
     * it down.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * On a device the manifest's androidx.startup provider initializes WorkManager; Robolectric
     * creates no providers (and androidx.tracing, which startup needs, is not on the classpath).
     */
    public static void startWorkManager() {
        // Public and static so any case can call it before enqueueing work; the catch makes
        // repeated calls harmless.
        try {
            // Its scheduler runs work only in the process it takes for the app's own.
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder()
                    .setDefaultProcessName(android.app.Application.getProcessName()).build());
        } catch (IllegalStateException alreadyInitialized) {
            // A previous test of this JVM did it.
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // shutdownNow interrupts any database call still running when a case ends.
        db.shutdownNow();
    }

    /** Database calls run off the main thread, as the app's tasks run them. */
    private <T> T onDb(Callable<T> call) throws Exception {
        // get() blocks the test thread until the call ends, and rethrows a failure wrapped in
        // ExecutionException.
        return db.submit(call).get();
    }

    /** Adds a wizard as the wizard screens do, and reads it back from the database. */
    private Wizard runWizard(String url) throws Exception {
        // A one-element array lets the callback lambda set the flag.
        boolean[] done = {false};
        new WizardViewModel().runWizard(RuntimeEnvironment.getApplication(), url, () -> done[0] = true);
        // Up to 400 rounds of 10 ms, each idling the main looper so the callback posted there can
        // run.
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        // Finds the stored row whose source URL matches, then loads the full bundle by its local
        // id; null if no row matches.
        return onDb(() -> {
            for (Wizard row : AppDatabase.getDatabase().wizardDao().getAllBundles()) {
                if (url.equals(row.urlQuery.url)) return AppDatabase.getDatabase().wizardDao().getBundle(row.getLocalId());
            }
            return null;
        });
    }

    private static void assertWizard(Wizard wizard) {
        assertNotNull(wizard);
        assertTrue(wizard.isValid());
        assertEquals("Provider", wizard.displayName);
        assertEquals("Provider lists", wizard.comments);
        assertEquals("2", wizard.version);
        assertEquals(1, wizard.getTimeshifts().size());
        Timeshift playlist = wizard.getTimeshifts().get(0);
        // The name element is expected in the url field and the source address in urlQuery.url.
        assertEquals("News list", playlist.url);
        assertEquals("http://127.0.0.1/news.m3u", playlist.urlQuery.url);
        assertEquals(12, playlist.hours);
        assertEquals(1, wizard.getTimeshiftsByTag("news").size());
        assertEquals(1, wizard.getMovies().size());
        assertEquals(0, wizard.getMovies().get(0).durationHours);
        assertEquals("Site", wizard.getChannels().get(0).name);
        assertEquals(1, wizard.getChannelsByTag("web").size());
    }

    @Test
    public void wizardFromServerOrFileIsStoredAndAPlaylistFromItIsAdded() throws Exception {
        // Queued responses are served in request order; the 404 comes last, for the final parse of
        // url, which is expected to give null.
        server.enqueue(new MockResponse().setBody(WIZARD));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();

        String url = server.url("/provider.liwizard").toString();
        Wizard stored = runWizard(url);
        assertWizard(stored);
        assertEquals(url, stored.urlQuery.url);

        // The same document written to the files directory is parsed by absolute path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "provider.liwizard");
        Files.write(file.toPath(), WIZARD.getBytes(StandardCharsets.UTF_8));
        assertWizard(onDb(() -> new WizardParser().parse(new StreamSource(file.getAbsolutePath()))));
        // A server error gives no wizard.
        assertNull(onDb(() -> new WizardParser().parse(new StreamSource(url))));

        // Picking the wizard's playlist opens the editor (ItemPickerFragment); saving adds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTouchEditPlaylist.class)
                .putExtra("playlist", stored.getTimeshifts().get(0).toSchedule());
        // setup() drives the editor through create, start and resume.
        ActivityTouchEditPlaylist editor = Robolectric.buildActivity(ActivityTouchEditPlaylist.class, intent).setup().get();
        // Up to 50 rounds of 20 ms; save is clicked on round 10, after ten idle rounds have let
        // the editor load, and the loop ends once the editor is finishing.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 10) editor.findViewById(R.id.save).performClick();
        }
        assertTrue(editor.isFinishing());
        List<app.epg2.Channel> playlists = onDb(() -> AppDatabase.getDatabase().playlistDao().getPendingAlerts());
        boolean added = false;
        // added becomes true if any stored row has both the playlist URL and its name.
        for (app.epg2.Channel p : playlists) {
            added |= "http://127.0.0.1/news.m3u".equals(p.urlQuery.url) && "News list".equals(p.name);
        }
        assertTrue(added);
    }

    @Test
    public void checkerMarksOnlyTheWizardWhoseSourceChanged() throws Exception {
        server.start();
        String changing = server.url("/changing.liwizard").toString();
        String steady = server.url("/steady.liwizard").toString();
        // Non-HEAD requests get the wizard body; HEAD on a steady path always gets the first
        // Last-Modified value, while on a changing path the first HEAD gets that value and each
        // later one the other.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            int changingHeads = 0;
            @Override
            public synchronized MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                if (!"HEAD".equals(request.getMethod())) return new MockResponse().setBody(WIZARD);
                // changingHeads++ > 0 compares before incrementing: 0 > 0 is false on the first
                // HEAD, then true on every later one.
                String modified = request.getPath().startsWith("/changing") && changingHeads++ > 0
                        ? "Tue, 01 Dec 2026 10:00:00 GMT" : "Sun, 01 Nov 2026 10:00:00 GMT";
                return new MockResponse().setHeader("Last-Modified", modified);
            }
        });
        // ids holds the changing wizard's id first, then the steady one's.
        long[] ids = {runWizard(changing).getLocalId(), runWizard(steady).getLocalId()};

        // WorkManager must be initialized before enqueue, since Robolectric creates no startup
        // provider.
        startWorkManager();
        WizardCheckerWork.enqueue();
        WorkInfo done = null;
        // Polls work tagged WizardCheckerWork up to 200 rounds; a FAILED state ends the case at
        // once.
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag("WizardCheckerWork").get()) {
                if (info.getState() == WorkInfo.State.SUCCEEDED) done = info;
                else if (info.getState() == WorkInfo.State.FAILED) fail("checker failed");
            }
            Thread.sleep(25);
        }
        assertNotNull(done);
        // The work reports has_updates, and only the changing wizard's row gets needUpdate.
        assertTrue(done.getOutputData().getBoolean("has_updates", false));
        assertTrue(onDb(() -> AppDatabase.getDatabase().wizardDao().getBundleRow(ids[0])).needUpdate);
        assertFalse(onDb(() -> AppDatabase.getDatabase().wizardDao().getBundleRow(ids[1])).needUpdate);
    }

    @Test
    public void exportedWizardFileReadsBackWithThePlaylists() throws Exception {
        app.epg2.Channel playlist = new app.epg2.Channel();
        playlist.name = "Exported";
        playlist.urlQuery.url = "http://127.0.0.1/exported.m3u";
        // The playlist is stored first, so the export has one playlist to write.
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlert(playlist); return null; });

        // The export is confirmed in its dialog and written in the background.
        android.app.Activity host = Robolectric.buildActivity(com.calrinor.lazyiptvdeluxe.ActivityStart.class).setup().get();
        // Opens the confirm dialog; clicking its positive button starts the background write.
        app.iptv.prefs.DialogActions.exportWizardFile(host);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The file shows as soon as it is opened, so the wait lasts until its last tag is written.
        File[] written = {};
        // Each round rereads the file and continues until its text ends with the closing wizard
        // tag, or 200 rounds pass.
        for (int i = 0; i < 200 && (written.length == 0 || !new String(java.nio.file.Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8).endsWith("</wizard>")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Only .liwizard files in the app directory count.
            written = com.calrinor.lazyiptvdeluxe.BaseApplication.getAppDirectory().listFiles((dir, name) -> name.endsWith(".liwizard"));
        }
        // Exactly one exported file is expected.
        assertEquals(1, written.length);
        File file = written[0];
        Wizard wizard = onDb(() -> new WizardParser().parse(new StreamSource(file.getAbsolutePath())));
        assertEquals(1, wizard.getTimeshifts().size());
        // As with parsed wizards, the playlist's name reads back in url and its address in
        // urlQuery.url.
        assertEquals("Exported", wizard.getTimeshifts().get(0).url);
        assertEquals("http://127.0.0.1/exported.m3u", wizard.getTimeshifts().get(0).urlQuery.url);
    }

    @Test
    public void refreshingAWizardWithoutGuidesOnTvShowsItsRowsAgain() throws Exception {
        // Removes the whole epg element, so the stored wizard has no guide.
        String noGuides = WIZARD.replaceAll("<epg>.*</epg>", "");
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody(noGuides);
            }
        });
        server.start();
        // Stored as adding a wizard stores it.
        long id = onDb(() -> {
            // Runs on the database thread; resetUpdate is called on the parsed wizard, and the
            // first stored row supplies the id.
            new WizardParser().parse(new StreamSource(server.url("/noguides.liwizard").toString())).resetUpdate();
            return AppDatabase.getDatabase().wizardDao().getAllBundles().get(0).getLocalId();
        });

        // The wizard's screen has a refresh orb that reloads it from its source.
        BrowseSupportFragment wizard = openTvWizard(id);
        // The screen is expected to show two rows before the refresh and two after it.
        assertEquals(2, wizard.getAdapter().size());

        // The refresh orb reloads the wizard from the server, which still serves the document
        // without a guide.
        wizard.getTitleView().findViewById(R.id.orb2).performClick();
        waitForRows(wizard);
        assertEquals(2, wizard.getAdapter().size());
        assertEquals("Provider", wizard.getTitle());
    }

    @Test
    public void checkingATvWizardFilteredByItsPlaylistsTagMarksItsPlaylists() throws Exception {
        server.start();
        String local = WIZARD.replace("http://127.0.0.1/", server.url("/").toString());
        // A mutable holder lets the case change what the dispatcher serves after the wizard is
        // stored.
        String[] body = {local.replaceAll("<epg>.*</epg>", "")};
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody(body[0]);
            }
        });
        // Stored through the view model as the wizard screens store it.
        long id = runWizard(server.url("/tagged.liwizard").toString()).getLocalId();
        BrowseSupportFragment wizard = openTvWizard(id);
        pickOption(wizard, 2, "news");

        // The source now has a guide under another tag; the refresh orb reloads it.
        body[0] = local.replace("</epg>", "<group>tv</group></epg>");
        wizard.getTitleView().findViewById(R.id.orb2).performClick();
        waitForRows(wizard);
        // After the reload, with the new guide under the tv tag, one row is expected.
        assertEquals(1, wizard.getAdapter().size());

        // No tag is passed with this pick.
        pickOption(wizard, 4, null);
        // Waits up to 200 rounds of 10 ms while UrlChecker runs.
        for (int i = 0; i < 200 && app.core.UrlChecker.isRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs callbacks posted just as the checker stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // The first item of the first row is expected to be a Timeshift.
        Timeshift playlist = (Timeshift) ((androidx.leanback.widget.ListRow) wizard.getAdapter().get(0)).getAdapter().get(0);
        // Every request gets a 200 reply from the dispatcher, so the check is expected to succeed.
        assertEquals(app.iptv.images.UrlCheckStatus.success, playlist.state);
        // Other cases read the first stored wizard.
        onDb(() -> { AppDatabase.getDatabase().wizardDao().getBundle(id).delete(); return null; });
    }

    /** Opens a wizard's TV screen as the wizard list does, once its rows are built. */
    private static BrowseSupportFragment openTvWizard(long id) throws Exception {
        // openWizard takes a fragment, so a blank one is attached to a plain host activity.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment list = new androidx.fragment.app.Fragment();
        host.getSupportFragmentManager().beginTransaction().add(list, null).commitNow();
        ActivityTvFragments.openWizard(list, id);
        // The intent openWizard started is read from the host's shadow and used to build the TV
        // activity.
        ActivityTvFragments screen = Robolectric.buildActivity(ActivityTvFragments.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The wizard screen is the browse fragment placed in the container view.
        BrowseSupportFragment wizard = (BrowseSupportFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitForRows(wizard);
        return wizard;
    }

    private static void waitForRows(BrowseSupportFragment wizard) throws Exception {
        // Waits only while the adapter is empty, up to 200 rounds of 10 ms; on timeout it returns
        // and leaves the check to the caller.
        for (int i = 0; i < 200 && wizard.getAdapter().size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks an action from the options of a TV wizard screen, as its options screen returns it. */
    private static void pickOption(BrowseSupportFragment wizard, int actionId, String tag) {
        Activity screen = wizard.requireActivity();
        // orb3 starts the options screen for a result.
        wizard.getTitleView().findViewById(R.id.orb3).performClick();
        // Delivers RESULT_OK with action_id and result_data_string to the started request, as the
        // options screen would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("action_id", actionId).putExtra("result_data_string", tag));
        // Idling runs whatever the result handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zippedWizardIsReadFromItsFolder() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "provider.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            // A folder entry is written first, then the wizard file inside that folder.
            out.putNextEntry(new java.util.zip.ZipEntry("provider/"));
            out.closeEntry();
            out.putNextEntry(new java.util.zip.ZipEntry("provider/provider.liwizard"));
            out.write(WIZARD.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The zip's absolute path is parsed, and the result must match the plain document.
        assertWizard(onDb(() -> new WizardParser().parse(new StreamSource(zip.getAbsolutePath()))));
    }
}
