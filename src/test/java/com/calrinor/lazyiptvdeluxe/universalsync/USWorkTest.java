/*
 * Tests the app's Google Drive sync end to end under Robolectric. Each test prepares rows in the
 * Room database, and sometimes a sync file on the local Drive server. It then triggers the unique
 * USWork request and runs the looper until WorkManager reports it SUCCEEDED and SyncStatus is
 * idle. The result is checked on both sides: the server file is fetched through a second Drive
 * client, gunzipped and parsed as JSON with "devices" and "tables", and local rows and the stored
 * SyncResult are read back. setUp and tearDown reset the static state the tests change: the Drive
 * root URL, the signed-in account, the WorkManager delegate, USWork.DELAY_SECONDS and the cached
 * database.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.room.RoomDatabase;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings.SyncMode;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.database.AppDatabase;
import app.epg2.Channel;
import app.epg2.PlaylistChannel;
import app.epg2.Setting;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.PreferenceStore;
import drivelocal.LocalDriveServer;

/**
 * Google Drive sync as the app runs it: SyncModeSettings schedules USWork through WorkManager,
 * USWork runs SyncManager.sync, which talks through DriveHelper to the local Drive replacement.
 * Another device is played by the test through the same served Drive client.
 */
@RunWith(RobolectricTestRunner.class)
public class USWorkTest {

    /**
     * Every database call from the tests runs on this one thread through onDb, so calls run one at
     * a time in the order submitted, off the test thread.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private LocalDriveServer server;
    /**
     * Plays the other device: a separate client with its own bearer token, pointed at the same
     * local server.
     */
    private Drive otherDevice;

    @Before
    public void setUp() throws Exception {
        // Drops any database a previous test left open before anything touches AppDatabase.
        forgetDatabase();
        server = new LocalDriveServer();
        // start returns the local server's root URL, which sends DriveHelper's calls there; it
        // must be set before otherDevice is built, since that builder reads it.
        DriveHelper.DRIVE_ROOT_URL = server.start();
        otherDevice = new Drive.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer tablet"))
                .setRootUrl(DriveHelper.DRIVE_ROOT_URL).setApplicationName("tablet").build();
        // The device id is "phone"; the merge test expects that key under "devices" after this
        // device uploads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "phone");
        // Sync needs an account; the no-account test clears it again.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("user@example.org"));
        AppSettings.setSyncEnabled(true);
        // In changedata mode a database change schedules a delayed sync, which the first test
        // relies on.
        AppSettings.setSyncMode(SyncMode.changedata);
        // What the manifest's androidx.startup initializer does on a device (Robolectric does not
        // run it): a WorkManager with the default configuration, its own executors and schedulers.
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getApplicationInfo().processName);
        Configuration configuration = new Configuration.Builder().build();
        // WorkManager.getInstance returns this delegate, so runScheduledSync watches the same
        // instance the app enqueues into.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    @After
    public void tearDown() throws Exception {
        GoogleSignIn.setLastSignedInAccount(null);
        // Restores the 180-second delay (60 * 3) that the first test shortens.
        USWork.DELAY_SECONDS = 60 * 3;
        DriveHelper.DRIVE_ROOT_URL = Drive.DEFAULT_ROOT_URL;
        server.stop();
        // Clears the singleton so the next setUp installs a fresh WorkManager with no leftover
        // work.
        WorkManagerImpl.setDelegate(null);
        forgetDatabase();
        // Lets queued database jobs finish but accepts no new ones.
        background.shutdown();
    }

    @Test
    public void aPlaylistABookmarkAndASettingMadeHereReachTheServer() throws Exception {
        // WorkManager measures the delay on the wall clock, which Robolectric does not advance.
        USWork.DELAY_SECONDS = 2;
        // channelOf below reads this playlist's local id, so it is called only after the insert.
        Channel playlist = playlist("News");
        onDb(() -> {
            // What the playlist editor does: the insert schedules the delayed sync.
            AppDatabase.getDatabase().playlistDao().insertAlert(playlist);
            PlaylistChannel channel = channelOf(playlist, "BBC");
            AppDatabase.getDatabase().channelDao().insertReminder(channel);
            channel.bookmarkedLocal = true;
            // The channel is inserted first and then saved with the bookmark flag changed, so the
            // server must show the updated value, user_bookmark_local true.
            AppDatabase.getDatabase().channelDao().saveReminder(channel);
            // This preference reaches the server as a settings_global row keyed
            // parentcontrol_pass.
            PreferenceStore.setParentPass("1234");
            return null;
        });
        // changedata waits USWork.DELAY_SECONDS after the last change before syncing.
        assertEquals(0, remoteFileCount());
        // A 1-second step polls past the 2-second wall-clock delay; the 30-second limit in
        // runScheduledSync leaves ample room.
        runScheduledSync(Duration.ofSeconds(1));

        JsonObject tables = readServer().getAsJsonObject("tables");
        assertEquals("News", only(tables, "playlists").get("name").getAsString());
        JsonObject bookmark = only(tables, "playlist_channels");
        assertTrue(bookmark.get("user_bookmark_local").getAsBoolean());
        // The bookmark points at its playlist by the playlist's local id, stored as sid_playlist.
        assertEquals(playlist.getLocalId(), bookmark.get("sid_playlist").getAsLong());
        JsonObject setting = only(tables, "settings_global");
        assertEquals("parentcontrol_pass", setting.get("key_setting").getAsString());
        assertEquals("1234", setting.get("value_string").getAsString());
        assertEquals(SyncResult.success, SyncStatus.getSyncResult(RuntimeEnvironment.getApplication()));
        // Sent rows are stamped with the sync time, so they count as synchronized next time.
        assertTrue(onDb(() -> AppDatabase.getDatabase().playlistDao().getActiveAlerts().get(0)).syncTime > 0);
    }

    @Test
    public void whatAnotherDevicePutOnTheServerComesDownAndMerges() throws Exception {
        Channel theirs = playlist("Sport");
        // A nonzero sync time marks the remote rows as already synchronized, like rows stamped
        // after a sync.
        theirs.setSyncTime(1000);
        Setting setting = new Setting.Builder().setKey("parentcontrol_enable").setValueLong(1L).build();
        setting.setSyncTime(1000);
        JsonObject tables = new JsonObject();
        tables.add("playlists", array(theirs.toJson()));
        tables.add("settings_global", array(setting.toJson()));
        // The server file starts with just these two tables and one device entry, "tablet".
        writeServer(tables, "tablet");
        Channel mine = playlist("News");
        // A local playlist the server does not have, so the merge must keep both.
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlertRow(mine); return null; });

        AppSettings.setSyncMode(SyncMode.startapp);
        SyncModeSettings.onAppExit();
        // Duration.ZERO advances no clock; the looper only runs what is already queued, as
        // startapp mode sets no delay.
        runScheduledSync(Duration.ZERO);

        List<Channel> local = onDb(() -> AppDatabase.getDatabase().playlistDao().getPendingAlerts());
        // Two rows: the downloaded "Sport" and the local "News".
        assertEquals(2, local.size());
        // The merged row is found under the same local id as the object its JSON was built from.
        assertNotNull(onDb(() -> AppDatabase.getDatabase().playlistDao().getAlertById(theirs.getLocalId())));
        // The downloaded parentcontrol_enable value of 1 now reads as enabled.
        assertTrue(onDb(() -> PreferenceStore.isParentEnabled(false)));
        JsonObject remote = readServer();
        // The upload after the merge carries both playlists and keeps the tablet's device entry
        // alongside this device's.
        assertEquals(2, remote.getAsJsonObject("tables").getAsJsonArray("playlists").size());
        assertTrue(remote.getAsJsonObject("devices").has("tablet"));
        assertTrue(remote.getAsJsonObject("devices").has("phone"));
    }

    @Test
    public void aDeletionOnEitherSideRemovesTheRowOnTheOther() throws Exception {
        Channel deletedHere = playlist("Old");
        Channel deletedThere = playlist("Gone");
        onDb(() -> {
            AppDatabase.getDatabase().playlistDao().insertAlertRow(deletedHere);
            AppDatabase.getDatabase().playlistDao().insertAlertRow(deletedThere);
            return null;
        });
        SyncModeSettings.scheduleImmediateSync();
        runScheduledSync(Duration.ZERO);
        // The first sync puts both playlists on the server.
        assertEquals(2, readServer().getAsJsonObject("tables").getAsJsonArray("playlists").size());

        // Here: the app's delete marks the row; there: the other device drops it from the file.
        onDb(() -> { AppDatabase.getDatabase().playlistDao().deleteAlert(deletedHere.getLocalId()); return null; });
        JsonObject remote = readServer();
        JsonArray kept = new JsonArray();
        for (JsonElement row : remote.getAsJsonObject("tables").getAsJsonArray("playlists"))
            if (row.getAsJsonObject().get("sync_sid").getAsLong() != deletedThere.getLocalId()) kept.add(row);
        remote.getAsJsonObject("tables").add("playlists", kept);
        // writeServer keeps the existing "devices" object and replaces the tables with the
        // filtered copy.
        writeServer(remote.getAsJsonObject("tables"), "tablet");

        SyncModeSettings.scheduleImmediateSync();
        runScheduledSync(Duration.ZERO);

        // After the second sync, neither side keeps either row.
        assertEquals(0, readServer().getAsJsonObject("tables").getAsJsonArray("playlists").size());
        assertEquals(0, onDb(() -> AppDatabase.getDatabase().playlistDao().getActiveAlerts()).size());
    }

    @Test
    public void withNoAccountSignedInSyncReportsAnAuthErrorAndSendsNothing() throws Exception {
        // Undoes the account set in setUp, so the sync fails before reaching Drive.
        GoogleSignIn.setLastSignedInAccount(null);
        Channel playlist = playlist("News");
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlertRow(playlist); return null; });

        SyncModeSettings.scheduleImmediateSync();
        runScheduledSync(Duration.ZERO);

        assertEquals(SyncResult.error_auth, SyncStatus.getSyncResult(RuntimeEnvironment.getApplication()));
        // No sync file exists at all, not even an empty one.
        assertEquals(0, remoteFileCount());
        // Nothing was sent, so the row stays marked as a new change.
        assertEquals(0, onDb(() -> AppDatabase.getDatabase().playlistDao().getActiveAlerts().get(0)).syncTime);
        // runScheduledSync returned, so the work still ended SUCCEEDED and SyncStatus idle even
        // though the sync failed.
        assertTrue(SyncStatus.isIdle());
    }

    @Test
    public void anUnreadableFileFromAnotherDeviceIsKeptAndSyncReportsAnError() throws Exception {
        // Not GZIP data, so reading it as the sync file fails.
        byte[] notGzip = "half an upload".getBytes(StandardCharsets.UTF_8);
        writeServerBytes(notGzip);
        Channel playlist = playlist("News");
        onDb(() -> { AppDatabase.getDatabase().playlistDao().insertAlertRow(playlist); return null; });

        SyncModeSettings.scheduleImmediateSync();
        runScheduledSync(Duration.ZERO);

        // The server file still holds exactly these bytes, so the failed sync did not overwrite
        // them.
        assertArrayEquals(notGzip, readServerBytes());
        assertEquals(SyncResult.error_internal, SyncStatus.getSyncResult(RuntimeEnvironment.getApplication()));
        // Nothing was sent, so the row stays marked as a new change.
        assertEquals(0, onDb(() -> AppDatabase.getDatabase().playlistDao().getActiveAlerts().get(0)).syncTime);
    }

    // Advances the app's clock by step at a time, so WorkManager's scheduler finds the request due,
    // until USWork has finished.
    private void runScheduledSync(Duration step) throws Exception {
        // The instance installed in setUp as the delegate.
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // A wall-clock limit of 30 seconds, checked on each pass of the loop.
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances Robolectric's clock by step and runs whatever main-looper tasks fall due.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // get blocks until WorkManager answers the query.
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(USWork.WORK_NAME).get();
            // Only one request may exist under the unique name; a second enqueue must not add
            // another.
            assertEquals(1, infos.size());
            // Both conditions are needed: the worker has finished, and SyncStatus reports no sync
            // still in progress.
            if (infos.get(0).getState() == WorkInfo.State.SUCCEEDED && SyncStatus.isIdle()) return;
            // After 30 seconds the test fails, and the message names the last state seen.
            assertTrue("USWork did not finish: " + infos.get(0).getState(), System.currentTimeMillis() < until);
            // Lets WorkManager's own threads progress in real time between polls.
            Thread.sleep(50);
        }
    }

    // The app keeps its database in a static field, which outlives a test's files: each test opens
    // its own.
    public static void forgetDatabase() throws Exception {
        // Reaches AppDatabase's private static "database" field by reflection.
        Field database = AppDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        RoomDatabase open = (RoomDatabase) database.get(null);
        // Closed before it is cleared, so the next getDatabase opens a new database.
        if (open != null) open.close();
        database.set(null, null);
    }

    private <T> T onDb(Callable<T> job) throws Exception {
        // get waits for the job; an exception in the job comes back wrapped in ExecutionException
        // and fails the test.
        return background.submit(job).get();
    }

    /**
     * Only the name is set; every other field keeps Channel's defaults.
     */
    private static Channel playlist(String name) {
        Channel playlist = new Channel();
        playlist.name = name;
        return playlist;
    }

    private static PlaylistChannel channelOf(Channel playlist, String name) {
        PlaylistChannel channel = new PlaylistChannel();
        // Copies the playlist's local id at call time, so an id assigned later is not seen.
        channel.playlistId = playlist.getLocalId();
        channel.channelConfig.name = name;
        channel.urlQueryConfig.url = "http://127.0.0.1/" + name;
        return channel;
    }

    private static JsonArray array(JsonElement row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private static JsonObject only(JsonObject tables, String table) {
        JsonArray rows = tables.getAsJsonArray(table);
        // The assertion message names the table when its row count is not exactly one.
        assertEquals(table, 1, rows.size());
        return rows.get(0).getAsJsonObject();
    }

    private int remoteFileCount() throws Exception {
        // Counts every file in appDataFolder; 0 means the app never uploaded.
        return otherDevice.files().list().setSpaces("appDataFolder").execute().getFiles().size();
    }

    private String remoteFileId() throws Exception {
        // Only id and name are requested; returns the first file named DriveHelper.FILE_NAME, or
        // null when there is none.
        for (File file : otherDevice.files().list().setSpaces("appDataFolder").setFields("files(id, name)").execute().getFiles())
            if (file.getName().equals(DriveHelper.FILE_NAME)) return file.getId();
        return null;
    }

    private byte[] readServerBytes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Downloads the file's content, not its metadata.
        otherDevice.files().get(remoteFileId()).executeMediaAndDownloadTo(bytes);
        return bytes.toByteArray();
    }

    private JsonObject readServer() throws Exception {
        // Fails when the stored bytes are not GZIP, as in the unreadable-file test.
        return JsonParser.parseReader(new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(readServerBytes())), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // Writes the sync file as another device would after its own sync.
    private void writeServer(JsonObject tables, String device) throws Exception {
        String id = remoteFileId();
        // With no file yet, the new file starts empty; otherwise existing device entries such as
        // "phone" are kept.
        JsonObject file = id == null ? new JsonObject() : readServer();
        JsonObject devices = file.has("devices") ? file.getAsJsonObject("devices") : new JsonObject();
        // The device entry holds the current wall-clock time in milliseconds.
        devices.addProperty(device, System.currentTimeMillis());
        file.add("devices", devices);
        file.add("tables", tables);
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer, which must happen before gz.toByteArray.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(file.toString().getBytes(StandardCharsets.UTF_8));
        }
        writeServerBytes(gz.toByteArray());
    }

    // Stores these bytes as the sync file, as they are.
    private void writeServerBytes(byte[] bytes) throws Exception {
        String id = remoteFileId();
        ByteArrayContent content = new ByteArrayContent("application/gzip", bytes);
        // An update with empty metadata replaces only the content, keeping the name and folder;
        // with no file yet, one is created in appDataFolder.
        if (id != null) otherDevice.files().update(id, new File(), content).execute();
        else otherDevice.files().create(new File().setName(DriveHelper.FILE_NAME)
                .setParents(Collections.singletonList("appDataFolder")), content).execute();
    }
}
