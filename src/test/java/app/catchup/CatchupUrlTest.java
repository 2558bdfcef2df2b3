/*
 * Each case gives a channel a catch-up mode and template, merges a playlist default in, and asks
 * the channel for the archive URL of a fixed one-hour programme. The asserts pin the URL shape for
 * each mode, with regexes where part of the URL changes from run to run.
 */
package app.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.model.Playlist;

/** A programme's archive URL per catch-up mode, as PlaylistChannel builds it for the player. */
@RunWith(RobolectricTestRunner.class)
public class CatchupUrlTest {
    /**
     * The live URL already has a query, so each mode shows how it keeps or extends "?token=1".
     */
    static final String LIVE = "http://tv.local/live/ch.m3u8?token=1";

    /**
     * Mode and template on the channel, defaults on the playlist, merged as the playlist loads
     * (off the main thread: the parental-control check reads the database).
     */
    static String url(String mode, String template, Catchup playlistDefault) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> build(mode, template, playlistDefault)).get();
    }

    static String build(String mode, String template, Catchup playlistDefault) {
        PlaylistChannel channel = new PlaylistChannel();
        channel.urlQueryConfig.url = LIVE;
        channel.catchupConfig.catchupMode = mode;
        channel.catchupConfig.catchupTemplate = template;
        Playlist.prepare(Playlist.of(channel), playlistDefault);

        Program program = new Program(1L);
        // A start of 1_700_000_000_000 ms is 1700000000 s, the value every mode writes as its
        // start; the end is one hour later, 3600 s or 3_600_000 ms.
        program.startTime = 1_700_000_000_000L;
        program.endTime = program.startTime + 3_600_000L;
        return channel.buildCatchupUrl(program, 0);
    }

    /**
     * Passes an empty Catchup as the playlist default, so only the channel's own mode and template
     * count.
     */
    static String url(String mode, String template) throws Exception {
        return url(mode, template, new Catchup());
    }

    @Test
    public void eachModeBuildsItsArchiveUrl() throws Exception {
        Catchup none = new Catchup();
        none.catchupMode = "no";
        assertEquals(LIVE, url("no", "", none));
        // \Q and \E quote the URL literally; lutc is left as any ten digits because it changes per
        // run.
        assertTrue(url("shift", "").matches("\\Q" + LIVE + "?utc=1700000000&lutc=\\E\\d{10}"));
        assertTrue(url("timeshift", "").matches("\\Q" + LIVE + "?timeshift=1700000000&timenow=\\E\\d{10}"));
        assertTrue(url("offset", "").matches("\\Qhttp://tv.local/live/ch.m3u8?offset=\\E\\d+"));
        assertTrue(url("offset_negative", "").matches("\\Qhttp://tv.local/live/ch.m3u8?offset=-\\E\\d+"));
        // Flussonic puts start and duration, both in seconds, into the file name and keeps the
        // query.
        assertEquals("http://tv.local/live/ch-1700000000-3600.m3u8?token=1", url("flussonic", ""));
        // The template's "?" becomes "&" because the live URL already has a query.
        assertEquals(LIVE + "&utc=1700000000", url("append", "?utc={start}"));
        // {url_domain} and {url_path} split the live URL, its query is dropped, and {duration}
        // comes out in milliseconds.
        assertEquals("http://tv.local/archive/live/ch.m3u8?from=1700000000&len=3600000",
                url("custom", "{url_domain}/archive{url_path}?from=${start}&len={duration}"));
    }

    @Test
    public void aChannelWithoutItsOwnModeTakesThePlaylistDefault() throws Exception {
        Catchup playlistDefault = new Catchup();
        playlistDefault.catchupMode = "flussonic";
        // An empty channel mode falls back to the playlist's flussonic.
        assertEquals("http://tv.local/live/ch-1700000000-3600.m3u8?token=1", url("", "", playlistDefault));
        // A channel's own mode wins over the playlist's.
        assertEquals(LIVE + "&utc=1700000000", url("append", "?utc={start}", playlistDefault));
    }
}
