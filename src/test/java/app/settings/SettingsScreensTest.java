/*
 * Drives the settings screens under Robolectric the way a user would: it builds activities, taps
 * preferences by key, clicks items and buttons of the latest dialog, then checks what AppSettings,
 * ThemeUtils, ParentControl or the database hold. Each test starts from a new database: setUp and
 * tearDown close the static AppDatabase instance and null it by reflection, and ParentControl is
 * reset on the `background` thread. That thread runs the database reads and writes the tests make
 * themselves, through onDb. After every tap the helpers idle the main looper so posted work runs
 * before the next assertion, and waitFor polls for results that come from other threads.
 */
package app.settings;

import com.calrinor.lazyiptvdeluxe.universalsync.USWorkTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.room.RoomDatabase;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.filebrowser.touch.ActivityTouchBackupRestore;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSettings;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppDatabase;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.PreferenceStore;
import app.iptv.prefs.ThemeUtils;
import app.iptv.util.ParentControl;
import app.settings.player.DataSettingsFragment;
import app.settings.player.EpgSettingsFragment;
import app.settings.player.InterfaceSettingsFragment;
import app.settings.player.ParentControlFragment;
import app.settings.player.PlayerPreferenceFragment;
import app.settings.player.SyncSettingsFragment;
import app.settings.player.ToolsSettingsFragment;
import app.util.StorageHelper;

/**
 * The settings screens as a user goes through them: touch preferences and their sub-screens, the
 * TV settings pages, backup and restore, parental control, the sync account, language and theme.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * One worker thread, so the jobs given to onDb run one at a time, in the order submitted, off
     * the main looper.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Taken when the test instance is built, before any test changes the default locale, so
     * tearDown can put it back after the language test picks another one.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        USWorkTest.forgetDatabase();
        forgetDatabase();
        // The store is process-wide: start from this test's empty database, as the app does.
        onDb(() -> { ParentControl.reset(); return null; });
        // Lets whatever the reset posted to the main looper run before the test starts.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // The sync test leaves a signed-in account behind; clearing it makes the next test start
        // signed out.
        GoogleSignIn.setLastSignedInAccount(null);
        Locale.setDefault(deviceLocale);
        forgetDatabase();
        // JUnit makes a new instance, and so a new executor, for each test method, so this one is
        // never used again; shutdown lets queued jobs end but takes no new ones.
        background.shutdown();
    }

    @Test
    public void touchSettingsOpenEachScreenAndApplyThemeAndLanguage() {
        // setup() runs create, start and resume, so the root preference screen is already in
        // R.id.content.
        ActivityTouchPreferences activity = Robolectric.buildActivity(ActivityTouchPreferences.class).setup().get();
        // Pairs a preference key of the root screen with the fragment class its tap must put on
        // top.
        Object[][] screens = {{"interface", InterfaceSettingsFragment.class}, {"player", PlayerPreferenceFragment.class},
                {"epgcatchup", EpgSettingsFragment.class}, {"parentcontrol", ParentControlFragment.class},
                {"sync", SyncSettingsFragment.class}, {"data", DataSettingsFragment.class}, {"tools", ToolsSettingsFragment.class}};
        for (Object[] screen : screens) {
            click(activity, (String) screen[0]);
            assertEquals(screen[1], shown(activity).getClass());
            // Back takes the sub-screen off again, so the next key is looked up on the root
            // screen; idle lets that pop finish.
            activity.onBackPressed();
            idle();
        }

        // Theme and language both sit on the interface sub-screen, which stays on top after each
        // dialog closes, so the click on "language" finds its key there.
        click(activity, "interface");
        click(activity, "theme");
        // Clicks position 6 of the theme dialog's list; the same number must come back as the
        // saved theme index.
        choose(6);
        assertEquals(6, ThemeUtils.getSavedThemeIndex());
        click(activity, "language");
        // Position 7 of the language list must store "ru" and show it as that preference's
        // summary.
        choose(7);
        assertEquals("ru", AppSettings.getLanguage());
        assertEquals("ru", shown(activity).findPreference("language").getSummary());

        // Both apply to the screens opened from now on.
        ActivityTouchPreferences next = Robolectric.buildActivity(ActivityTouchPreferences.class).setup().get();
        // With resolveRefs true, resolveAttribute follows colorPrimary to its color resource in
        // the new activity's theme, which shows the saved theme index is applied when a screen is
        // created.
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(R.color.touch_black_primary, primary.resourceId);
        assertEquals("ru", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void tvSettingsOpenEachPageAndAToggleChangesItsSetting() {
        // The "type" extra n opens pages[n - 1], so type 1 is InfoSettingsFragment and type 7
        // PlayerSettingsFragment. The full names are needed because touch fragments of the same
        // simple names are imported from app.settings.player.
        Class<?>[] pages = {InfoSettingsFragment.class, app.settings.InterfaceSettingsFragment.class,
                app.settings.EpgSettingsFragment.class, ParentControlSettingsFragment.class,
                app.settings.SyncSettingsFragment.class, app.settings.DataSettingsFragment.class, PlayerSettingsFragment.class};
        for (int type = 1; type <= pages.length; type++) {
            assertEquals(pages[type - 1], tvPage(type).getClass());
        }
        GuidedStepSupportFragment page = tvPage(2);
        // Read before the click so the check holds from either starting value: action 4 of page 2
        // must flip it.
        boolean loadOnStart = AppSettings.isLoadOnStart();
        page.onGuidedActionClicked(page.findActionById(4));
        assertEquals(!loadOnStart, AppSettings.isLoadOnStart());
    }

    @Test
    public void tvDefaultPlayerStepKeepsOpenOnATapOnAGroupHeaderAndStoresThePickedPlayer() {
        GuidedStepSupportFragment page = tvPage(7);
        // Action 1 opens a nested step, which then takes android.R.id.content in the same fragment
        // manager.
        page.onGuidedActionClicked(page.findActionById(1));
        idle();
        GuidedStepSupportFragment players = (GuidedStepSupportFragment) page.getParentFragmentManager().findFragmentById(android.R.id.content);
        // Row 0 is a group header; a tap on it must leave the step open, which isAdded checks.
        players.getActionItemView(0).performClick();
        idle();
        assertTrue(players.isAdded());

        // findActionPositionById turns action id 2 into its adapter position, so the tap hits the
        // row of that action whatever headers come before it.
        players.getActionItemView(players.findActionPositionById(2)).performClick();
        idle();
        assertEquals("internal_exo", AppSettings.getDefaultPlayerMode());
    }

    @Test
    public void syncScreensSignInShowTheAccountAndSignOut() {
        ActivityTouchPreferences activity = Robolectric.buildActivity(ActivityTouchPreferences.class).setup().get();
        click(activity, "sync");
        PreferenceFragmentCompat sync = shown(activity);
        // Before sign-in the account row shows the not_define text and the sync switch cannot be
        // used.
        assertEquals(activity.getString(R.string.not_define), sync.findPreference("account").getSummary());
        assertFalse(sync.findPreference("sync_enabled").isEnabled());

        click(activity, "account");
        // The account tap starts sign-in for a result; keeping its intent lets receiveResult
        // answer with the request code the screen asked for.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // What the sign-in flow leaves behind, then its result comes back to the screen.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("viewer@example.org"));
        // The result reaches the screen's activity, which then reads the account just set and
        // updates the account, logout and sync rows.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("viewer@example.org", sync.findPreference("account").getSummary());
        assertTrue(sync.findPreference("logout").isEnabled());
        assertTrue(sync.findPreference("sync_enabled").isEnabled());

        click(activity, "logout");
        assertEquals(activity.getString(R.string.not_define), sync.findPreference("account").getSummary());

        // The TV page: signed in with sync on, signing out rebuilds the page without the sync rows.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("viewer@example.org"));
        // Sync is switched on so that the TV page shows its sync rows, among them action 6, which
        // signing out must remove.
        AppSettings.setSyncEnabled(true);
        // Type 5 is the TV SyncSettingsFragment; action 1 shows the account in its description and
        // action 2 signs out.
        GuidedStepSupportFragment page = tvPage(5);
        assertEquals("viewer@example.org", page.findActionById(1).getDescription());
        page.onGuidedActionClicked(page.findActionById(2));
        idle();
        assertEquals(activity.getString(R.string.not_define), page.findActionById(1).getDescription());
        assertNull(page.findActionById(6));
    }

    @Test
    public void backupFromTheDataScreenAndRestoreItBringsTheDatabaseBack() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backups");
        // mkdirs returns true only when it creates the folder, so it starts empty and listFiles
        // later sees only this test's backup.
        assertTrue(folder.mkdirs());
        AppSettings.setFileManagerPath(folder.getAbsolutePath());
        // Written on the database thread before the backup, so the backup holds this value.
        onDb(() -> { PreferenceStore.setParentChannel("before backup"); return null; });

        ActivityTouchPreferences settings = Robolectric.buildActivity(ActivityTouchPreferences.class).setup().get();
        click(settings, "data");
        click(settings, "backup");
        // Opening ActivityTouchBackupRestore with the intent the data screen started gives it the
        // same extras the app passes.
        Intent backupIntent = shadowOf(settings).getNextStartedActivity();
        ActivityTouchBackupRestore backup = Robolectric.buildActivity(ActivityTouchBackupRestore.class, backupIntent).setup().get();
        idle();
        shadowOf(backup).clickMenuItem(R.id.action_backup);
        button(DialogInterface.BUTTON_POSITIVE);
        // A one-element array lets the lambda hand back the file it found, since lambdas can only
        // capture effectively final locals.
        File[] written = {null};
        // The backup is written off the main thread; the wait ends once the folder holds exactly
        // one file.
        waitFor(() -> { File[] files = folder.listFiles(); written[0] = files.length == 1 ? files[0] : null; return written[0] != null; });
        assertTrue(written[0].getName().endsWith(".zip"));

        // Changed after the backup, so only a real restore can bring back "before backup".
        onDb(() -> { PreferenceStore.setParentChannel("after backup"); return null; });
        click(settings, "restore");
        ActivityTouchBackupRestore restore = Robolectric.buildActivity(ActivityTouchBackupRestore.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        // The name is shown by a TextView inside the row; the loop climbs its parents to the view
        // that has the click listener.
        View row = findText(restore.findViewById(android.R.id.content), written[0].getName());
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        // The restore is taken as done once the latest dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("before backup", onDb(() -> PreferenceStore.getParentChannel("")));
    }

    @Test
    public void backupAfterTheScreenIsRecreatedStillWritesTheFile() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backups");
        assertTrue(folder.mkdirs());
        AppSettings.setFileManagerPath(folder.getAbsolutePath());
        // A turn of the device rebuilds the screen before the user asks for the backup.
        ActivityTouchBackupRestore backup = Robolectric.buildActivity(ActivityTouchBackupRestore.class).setup().recreate().get();
        idle();
        shadowOf(backup).clickMenuItem(R.id.action_backup);
        button(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> { File[] files = folder.listFiles(); return files.length == 1 && files[0].getName().endsWith(".zip"); });
    }

    @Test
    public void tvBackupBrowserEnablesUploadInsideAFolderKeepsItOnAPathHeaderClickAndRemembersItOnUpload() {
        // Gives the storage list a folder to enter.
        new File(StorageHelper.externalStorageDirectory, "Backups").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty path makes the browser start at the storage list rather than at a remembered
        // folder.
        AppSettings.setFileManagerPath("");
        GuidedStepSupportFragment page = tvPage(6);
        // Type 6 is the TV DataSettingsFragment; its action 6 opens the folder browser as a nested
        // step.
        page.onGuidedActionClicked(page.findActionById(6));
        idle();
        GuidedStepSupportFragment browser = (GuidedStepSupportFragment) page.getParentFragmentManager().findFragmentById(android.R.id.content);
        // Button action -12 stays disabled while the browser shows the storage list.
        assertFalse(browser.findButtonActionById(-12).isEnabled());

        // The storage list shows no path header, so the first row is a storage folder.
        browser.onGuidedActionClicked(browser.getActions().get(0));
        idle();
        assertTrue(browser.findButtonActionById(-12).isEnabled());
        // Inside a folder, action -1 is the path header; its title is kept to compare with what is
        // stored later.
        String folder = browser.findActionById(-1).getTitle().toString();

        // A click on the header must leave the browser where it is: same title, button still
        // enabled.
        browser.onGuidedActionClicked(browser.findActionById(-1));
        idle();
        assertEquals(folder, browser.findActionById(-1).getTitle().toString());
        assertTrue(browser.findButtonActionById(-12).isEnabled());

        // The button click stores the folder the browser shows as the file manager path.
        browser.onGuidedActionClicked(browser.findButtonActionById(-12));
        idle();
        assertEquals(folder, AppSettings.getFileManagerPath());
    }

    @Test
    public void parentControlSetsThePinLocksAndUnlocksWithIt() throws Exception {
        ActivityTouchPreferences activity = Robolectric.buildActivity(ActivityTouchPreferences.class).setup().get();
        click(activity, "parentcontrol");
        PreferenceFragmentCompat screen = shown(activity);
        // The PIN row is disabled until parental control is switched on.
        assertFalse(screen.findPreference("pincode").isEnabled());

        click(activity, "enabled");
        // Switching on is stored off the main thread, so the test polls until ParentControl
        // reports it.
        waitFor(ParentControl::isEnabled);
        assertTrue(screen.findPreference("pincode").isEnabled());

        // The PIN is asked twice; a mismatch keeps none.
        click(activity, "pincode");
        type("1234");
        type("4321");
        assertTrue(ParentControl.isPinEmpty());
        click(activity, "pincode");
        type("1234");
        type("1234");
        waitFor(ParentControl::isLocked);
        assertEquals(activity.getString(R.string.assign), screen.findPreference("pincode").getSummary());

        // Locked: a wrong PIN changes nothing, the right one unlocks and applies the change.
        click(activity, "show_channels");
        type("0000");
        assertTrue(ParentControl.isLocked());
        click(activity, "show_channels");
        type("1234");
        waitFor(ParentControl::isDashboardLocked);
        assertFalse(ParentControl.isLocked());

        // Locked channels: the user's keys match name variants and survive a reload from the store.
        // The key shows at once; the wait lasts until it is written to the store too.
        boolean[] added = {false};
        ParentControl.addKeys(() -> added[0] = true, "Cartoon TV");
        waitFor(() -> added[0]);
        // The stored key is "Cartoon TV", yet a name differing in case and with an " hd" suffix
        // also matches.
        assertTrue(ParentControl.hasKey("cartoon tv hd"));
        // reset drops the loaded state; the wait below lasts until the instance and its keys are
        // loaded again from the database.
        onDb(() -> { ParentControl.reset(); return null; });
        waitFor(() -> ParentControl.getInstance().getValue() != null && ParentControl.hasKey("Cartoon TV"));
        assertTrue(ParentControl.isEnabled());
        assertTrue(ParentControl.isLocked());
        assertTrue(ParentControl.isPinCorrect("1234"));
    }

    private static void idle() {
        // Runs every task posted to the main looper that is due at the current clock time; delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks finish and their results reach the main thread. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of idling and a 10 ms sleep; if the condition is still false then,
        // assertTrue fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T> T onDb(Callable<T> job) throws Exception {
        // get blocks the test thread until the job ends and rethrows its failure wrapped in an
        // ExecutionException.
        return background.submit(job).get();
    }

    private static void forgetDatabase() throws Exception {
        // Reads the private static "database" field; the open instance is closed before the field
        // is set to null, as in a new process.
        Field database = AppDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        RoomDatabase open = (RoomDatabase) database.get(null);
        if (open != null) open.close();
        database.set(null, null);
    }

    private static PreferenceFragmentCompat shown(ActivityTouchPreferences activity) {
        // The settings activity shows its current screen in R.id.content; the cast fails if
        // anything but a preference screen is there.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** A tap on a row of the settings screen on top. */
    private static void click(ActivityTouchPreferences activity, String key) {
        // findPreference gives null for a key not on the screen on top, which ends in a
        // NullPointerException, so callers open the sub-screen first.
        shown(activity).findPreference(key).performClick();
        idle();
    }

    private static GuidedStepSupportFragment tvPage(int type) {
        // Builds a new ActivityTvSettings for each call; the "type" extra picks the page it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTvSettings.class).putExtra("type", type);
        ActivityTvSettings activity = Robolectric.buildActivity(ActivityTvSettings.class, intent).setup().get();
        idle();
        return (GuidedStepSupportFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static AlertDialog dialog() {
        // The latest dialog shown by any code, cast to the appcompat AlertDialog the helpers use.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int which) {
        // With a null view, performItemClick passes `which` as both the position and the id.
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    private static void button(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Types into the dialog's text field and confirms. */
    private static void type(String text) {
        // A null text makes findText return the first EditText in the dialog's view tree.
        EditText field = (EditText) findText(dialog().getWindow().getDecorView(), null);
        field.setText(text);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /** The TextView showing the text, or with null the first EditText. */
    private static TextView findText(View view, String text) {
        // Depth-first, in child order: with a text, the first TextView whose text equals it
        // exactly; with null, the first EditText.
        if (view instanceof TextView && (text == null ? view instanceof EditText : text.contentEquals(((TextView) view).getText())))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
