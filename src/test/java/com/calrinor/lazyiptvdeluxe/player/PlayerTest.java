/*
 * Tests playback end to end under Robolectric. setUp builds a three-channel playlist whose URLs
 * point at a MockWebServer, prepares it off the main thread and creates a CastActivity to host
 * plays. Each test takes the host's next started intent and builds the chosen player activity from
 * it. Tests drive the player with key events and nav actions, move the shadowed clock on with run,
 * and check the requests the server recorded, the visible texts and the database. loadGuide and
 * pastProgrammeOf set up guide data and catch-up so archive URLs can be checked, and teardown
 * stops the server and clears the config cache.
 */
package com.calrinor.lazyiptvdeluxe.player;

import com.calrinor.lazyiptvdeluxe.universalsync.USWorkTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.appconfig.model.AppConfig;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.google.android.exoplayer2.MediaItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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

import alnorex.AdManager;
import alnorex.AdRecord;
import app.cast.CastActivity;
import app.database.AppDatabase;
import app.epg.EpgParser;
import app.catchup.Catchup;
import app.epg2.NotificationRecord;
import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.epg2.ProviderSettings;
import app.exoplayer.ExoVideoPlayer;
import app.iptv.images.PlayerAction;
import app.model.Playlist;
import app.updater.AppConfigCache;
import media.player.PlayerState;

/** Playing a channel: the player mode's player opens and plays the channel from a local server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    MockWebServer server = new MockWebServer();
    Playlist playlist = new Playlist();
    /**
     * Plays are started from this activity, and its shadow records the intents they start.
     */
    CastActivity host;

    @Before
    public void setUp() throws Exception {
        USWorkTest.forgetDatabase();
        server.start();
        // Ids follow playlist size at creation, so the channels get 1, 2 and 3 in this order.
        playlist.add(channel("One", "/one/index.m3u8"));
        playlist.add(channel("Two", "/two.ts"));
        playlist.add(channel("Three", "/three.ts"));
        // As a playlist loads (off the main thread: the parental-control check reads the database).
        off(() -> Playlist.prepare(playlist, new Catchup()));
        host = Robolectric.buildActivity(CastActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppConfigCache.clearInstance();
    }

    PlaylistChannel channel(String name, String path) {
        PlaylistChannel c = new PlaylistChannel();
        // The channel must be created before the previous one is added, or two channels share an
        // id.
        c.channelId = playlist.size() + 1;
        c.playlistId = 1;
        c.channelConfig.name = name;
        // An absolute URL on the server's local port, so each request's path can be checked.
        c.urlQueryConfig.url = server.url(path).toString();
        return c;
    }

    /**
     * Each step moves the shadowed clock by 50 ms, then sleeps 10 ms of real time so player
     * threads can act. For example, 40 steps give two seconds of looper time.
     */
    static void run(int steps) throws Exception {
        // ExoPlayer's threads wait on the shadowed clock, so time is moved on in small steps.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Each call consumes one started intent, so two plays need two calls.
     */
    Intent started() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    ActivityExoPlayer openExo(Intent intent) throws Exception {
        assertEquals(ActivityExoPlayer.class.getName(), intent.getComponent().getClassName());
        ActivityExoPlayer player = Robolectric.buildActivity(ActivityExoPlayer.class, intent).setup().get();
        // Forty steps give the player time to request the stream and report its state before the
        // test checks it.
        run(40);
        return player;
    }

    /**
     * Collects visible TextViews depth first, in child order, and includes empty texts. Groups are
     * walked whatever their own visibility, so a visible TextView inside a hidden group is still
     * listed.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void exoPlayerPlaysTheChannelWithItsHeadersShowsTheErrorAndSwitchesChannels() throws Exception {
        PlaylistChannel one = playlist.get(0);
        one.urlQueryConfig.userAgent = "TestAgent/1";
        one.urlQueryConfig.referrer = "http://referrer.local/";
        // Only one response is queued, for the first request. Its body is not media, so the player
        // ends in its error state.
        server.enqueue(new MockResponse().setBody("not a video"));
        one.play(host, playlist, "internal_exo");

        ActivityExoPlayer player = openExo(started());
        // Waits up to five seconds and gives null if no request arrived.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/one/index.m3u8", request.getPath());
        // User-Agent and Referer come from the channel's urlQueryConfig.
        assertEquals("TestAgent/1", request.getHeader("User-Agent"));
        assertEquals("http://referrer.local/", request.getHeader("Referer"));
        // The body is no media: the player's error reaches the screen.
        assertEquals(PlayerState.error, player.getPlayer().getPlaybackInfo().getState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());

        // Channel down goes to the next channel of the playlist, channel up back again.
        player.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN));
        run(20);
        assertEquals("Two", player.getListener().getSelectedChannel().getDisplayName());
        assertEquals("/two.ts", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The new channel's name appears among the texts over the player.
        assertTrue(texts(player.findViewById(R.id.content_frame), new ArrayList<>()).contains("Two"));
        player.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        run(20);
        assertEquals("One", player.getListener().getSelectedChannel().getDisplayName());
        assertEquals("/one/index.m3u8", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // The channel list and the controls open over the player.
        player.handleNavAction(PlayerAction.listchannels);
        run(10);
        List<String> list = texts(player.findViewById(R.id.content_frame), new ArrayList<>());
        assertTrue(list.toString(), list.containsAll(List.of("One", "Two", "Three")));
        // Overlays are hidden first, then the controls fragment is opened and checked.
        player.hideAllOverlays();
        player.handleNavAction(PlayerAction.controls);
        run(10);
        assertTrue(player.isPcFragmentShown());
    }

    @Test
    public void eachPlayerModeOpensItsPlayer() throws Exception {
        PlaylistChannel two = playlist.get(1);
        // The internal_mediaplayer mode starts ActivityMediaPlayer, which plays the channel's
        // stream URL.
        two.play(host, playlist, "internal_mediaplayer");
        Intent intent = started();
        assertEquals(ActivityMediaPlayer.class.getName(), intent.getComponent().getClassName());
        ActivityMediaPlayer media = Robolectric.buildActivity(ActivityMediaPlayer.class, intent).setup().get();
        run(5);
        assertEquals(Uri.parse(two.getStreamUrl()), media.getPlayer().getPlaybackInfo().getUri());
        assertEquals("Two", media.getListener().getSelectedChannel().getDisplayName());

        // The default mode hands the stream to any outside video app through ACTION_VIEW with a
        // video type. A package name as the mode sends the intent to that package.
        two.play(host, playlist, "default");
        intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(two.getStreamUrl()), intent.getData());
        assertEquals("video/*", intent.getType());
        two.play(host, playlist, "org.videolan.vlc");
        assertEquals("org.videolan.vlc", started().getPackage());

        // "ask" on the touch UI offers the players; the choice plays the channel with it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("mode_app", false).commit();
        two.play(host, playlist, "ask");
        run(2);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView rows = chooser.findViewById(R.id.recycler_view);
        // The dialog's list is measured and laid out by hand, since without a layout pass it has
        // no child rows to read or click.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(List.of("PLAYER INNER", "Player internal exo", "Player internal mediaplayer"),
                texts(rows, new ArrayList<>()));
        // Row 1 is "Player internal exo", so clicking it starts ActivityExoPlayer.
        rows.getChildAt(1).performClick();
        run(2);
        assertEquals(ActivityExoPlayer.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aPastProgrammePlaysFromItsArchiveUrl() throws Exception {
        PlaylistChannel one = playlist.get(0);
        Program program = pastProgrammeOf(one);
        program.title = "Earlier";
        // As the programme screen (EpgProgramFragment) opens it.
        one.openPlayerChecked(host, playlist, "internal_exo", program);

        ActivityExoPlayer player = openExo(started());
        // The flussonic archive path is the start in seconds and the length in seconds. For
        // example, a start of 7,200,000 ms lasting an hour gives "/one/index-7200-3600.m3u8".
        String archive = "/one/index-" + program.startTime / 1000 + "-3600.m3u8";
        assertEquals(archive, server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(server.url(archive).toString(), player.getPlayer().getPlaybackInfo().getUri().toString());

        player.handleNavAction(PlayerAction.controls);
        run(10);
        List<String> controls = texts(player.findViewById(R.id.content_frame), new ArrayList<>());
        assertTrue(controls.toString(), controls.contains("Earlier"));
    }

    @Test
    public void aLiveChannelStartedOverAnArchivePlaybackPlaysLive() throws Exception {
        PlaylistChannel one = playlist.get(0);
        Program program = pastProgrammeOf(one);
        one.openPlayerChecked(host, playlist, "internal_exo", program);
        // The controller is kept so a new intent can be delivered to this same activity later.
        ActivityController<ActivityExoPlayer> controller = Robolectric.buildActivity(ActivityExoPlayer.class, started()).setup();
        run(40);
        // Consumes the archive request, so the next takeRequest sees the one for the new channel.
        server.takeRequest(5, TimeUnit.SECONDS);

        // The running player takes the next channel through its new intent, which has no programme.
        playlist.get(1).play(host, playlist, "internal_exo");
        // The new intent carries no programme, so the player requests the live stream and not an
        // archive.
        controller.newIntent(started());
        run(20);
        assertEquals("/two.ts", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    /** A programme that ended an hour ago, on a channel whose catch-up keeps three days. */
    private Program pastProgrammeOf(PlaylistChannel channel) throws Exception {
        // Catch-up over three days covers a programme that ended an hour ago. The playlist is
        // prepared again so the channel picks this up.
        channel.catchupConfig.catchupMode = "flussonic";
        channel.catchupConfig.catchupDays = 3;
        off(() -> Playlist.prepare(playlist, new Catchup()));
        Program program = new Program(1L);
        // The start is rounded down to a whole second and set two hours back, so start/1000 in
        // archive URLs is exact. The end, one hour later, lies an hour in the past.
        program.startTime = (System.currentTimeMillis() / 1000 - 7200) * 1000;
        program.endTime = program.startTime + 3_600_000L;
        return program;
    }

    @Test
    public void withAClickPeriodOfTwoTheSecondPlayCarriesTheConfigsVastAsItsAdTag() throws Exception {
        String vast = server.url("/vast.xml").toString();
        // Ads with period_clicks 2 and no period_mins set.
        AppConfigCache.setConfig(AppConfig.getInstance("{\"ads\":{\"enable\":true,\"period_clicks\":2,\"default_vast\":\"" + vast + "\"}}"));
        // Last ad now, no clicks counted. The first play brings one click and no ad tag; the
        // second reaches two and carries the VAST.
        AdManager.saveRecord(new AdRecord(System.currentTimeMillis(), 0));
        playlist.get(1).play(host, playlist, "internal_exo");
        assertNull(adTag(openExo(started())));
        playlist.get(2).play(host, playlist, "internal_exo");
        assertEquals(Uri.parse(vast), adTag(openExo(started())));
    }

    static Uri adTag(ActivityExoPlayer player) {
        // Reads the ads configuration of the ExoPlayer's current media item, where null means no
        // ad tag.
        MediaItem.AdsConfiguration ads = ((ExoVideoPlayer) player.getPlayer()).player.getCurrentMediaItem().playbackProperties.adsConfiguration;
        return ads != null ? ads.adTagUri : null;
    }

    @Test
    public void steppingBackFromTheLivePlayerPlaysThePastProgrammesArchive() throws Exception {
        // The guide keeps the programmes that ended within the catch-up days.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("catchup_past_days", 3).commit();
        // Base is now rounded down to the hour, for example 10:37 gives 10:00. The guide starts an
        // hour before that, so "Morning" has ended and "News" is current.
        long hour = 3_600_000L, base = System.currentTimeMillis() / hour * hour;
        loadGuide(base - hour, "Morning", "News");
        PlaylistChannel one = playlist.get(0);
        // Shift catch-up asks for archives through utc and lutc query parameters on the live URL.
        one.catchupConfig.catchupMode = "shift";
        one.catchupConfig.catchupDays = 3;
        off(() -> Playlist.prepare(playlist, new Catchup()));
        one.play(host, playlist, "internal_exo");
        ActivityExoPlayer player = openExo(started());
        assertEquals("/one/index.m3u8", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 100 && !player.getListener().isSeekable(1); i++) run(1);

        // The controls' programme window is filled at the end of their slide-in.
        player.handleNavAction(PlayerAction.controls);
        run(20);
        View previous = player.findViewById(R.id.container_catchup_prev);
        assertTrue(texts(previous, new ArrayList<>()).contains("Morning"));
        previous.performClick();
        run(20);
        // The utc value is Morning's start in seconds. lutc's value is not compared, only the
        // prefix up to it.
        String archive = "/one/index.m3u8?utc=" + (base - hour) / 1000 + "&lutc=";
        String path = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        assertTrue(path, path.startsWith(archive));
    }

    @Test
    @Config(qualifiers = "land")
    public void infoShowsTheCurrentProgrammeAndAFutureOneTakesAReminder() throws Exception {
        // The guide starts at the current hour, so "News" is on now and "Film" starts in an hour.
        long hour = 3_600_000L, base = System.currentTimeMillis() / hour * hour;
        loadGuide(base, "News", "Film");
        playlist.get(0).play(host, playlist, "internal_exo");
        ActivityExoPlayer player = openExo(started());
        for (int i = 0; i < 100 && !player.getListener().isSeekable(1); i++) run(1);
        player.handleNavAction(PlayerAction.info);
        run(10);
        // The info overlay's first two texts are the channel number and the channel name.
        assertEquals(List.of("1", "One"), texts(player.findViewById(R.id.content_frame), new ArrayList<>()).subList(0, 2));
        assertTrue(texts(player.findViewById(R.id.programtitle1), new ArrayList<>()).contains("News"));
        assertTrue(texts(player.findViewById(R.id.programtitle2), new ArrayList<>()).contains("Film"));

        // The channel list shows the playing channel's programmes; a future one takes a reminder.
        player.hideAllOverlays();
        player.handleNavAction(PlayerAction.listchannels);
        run(10);
        RecyclerView programs = player.findViewById(R.id.recyclerview_listprograms);
        // Waits up to 100 steps for the programme rows to be bound.
        for (int i = 0; i < 100 && programs.getChildCount() == 0; i++) run(1);
        View film = null;
        for (int k = 0; k < programs.getChildCount(); k++)
            if (texts(programs.getChildAt(k), new ArrayList<>()).contains("Film")) film = programs.getChildAt(k);
        film.performClick();
        run(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(20);
        // The stored reminder is keyed by the channel name and Film's start, base plus one hour.
        assertTrue(off(() -> AppDatabase.getDatabase().notificationDao().getSidSet())
                .contains(NotificationRecord.channelHash("One", base + hour)));
    }

    /** Loads a guide for channel One from the server: the titles one hour each from start. */
    void loadGuide(long start, String... titles) throws Exception {
        // Times are written in guide format with a zone offset. The US locale keeps the digits in
        // plain ASCII.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv><channel id=\"one\"><display-name>One</display-name></channel>");
        for (String title : titles) {
            xml.append("<programme start=\"").append(f.format(start)).append("\" stop=\"").append(f.format(start + 3_600_000L))
                    .append("\" channel=\"one\"><title>").append(title).append("</title></programme>");
            start += 3_600_000L;
        }
        xml.append("</tv>");
        // Two responses are queued: the first carries only a Last-Modified header, the second the
        // guide. This matches the two requests the load makes.
        server.enqueue(new MockResponse().setHeader("Last-Modified", "Sat, 12 Dec 2026 10:00:00 GMT"));
        server.enqueue(new MockResponse().setBody(xml.toString()));
        ProviderSettings source = new ProviderSettings();
        source.name = "guide";
        source.urlQuery.url = server.url("/guide.xml").toString();
        source.modeDownload = "full";
        off(() -> {
            AppDatabase.getDatabase().providerDao().insertProgramAndSync(source);
            EpgParser.create(source, false, "ru").finish(RuntimeEnvironment.getApplication());
            return null;
        });
        // Drains the two guide requests so later takeRequest calls see only stream requests.
        server.takeRequest();
        server.takeRequest();
    }

    /**
     * Blocks on a fresh single-thread executor, which keeps database reads and writes off the
     * test's main thread.
     */
    static <T> T off(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
