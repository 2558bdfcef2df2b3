/*
 * Each test writes a playlist file and loads its channels into the database, then serves an EPG
 * file from MockWebServer and registers it as a source. The source is parsed directly or through
 * the WorkManager chain. Rows the parser leaves in epg_programs and epg_channels are read back
 * with raw SQL as id_channel|start|end|title strings and compared with what the guide holds for
 * the playlist's channels. Plain and gzip XMLTV and JTV zip archives are covered, as are unchanged
 * and failed downloads, queued and stopped parses, the live guide and a hand-made channel link.
 */
package app.epg;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.wizard.WizardTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.work.impl.WorkManagerImpl;

import app.core.TaskExecutor;
import app.database.AppDatabase;
import app.epg.cache.EpgActions;
import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgWorkManager;
import app.epg.cache.EpgWorkScheduler;
import app.epg2.Channel;
import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.model.CsvValue;
import app.model.StreamSource;
import app.epg2.ProviderSettings;
import app.viewmodel.ChannelsViewModel;

/** An EPG source served from a local HTTP server, parsed the way EpgParserWork parses it. */
@RunWith(RobolectricTestRunner.class)
public class EpgParserTest {
    /**
     * Every served file carries this Last-Modified; a later parse seeing the same value downloads
     * nothing.
     */
    static final String MODIFIED = "Sat, 12 Dec 2026 10:00:00 GMT";
    static final long HOUR = 3_600_000L;

    MockWebServer server = new MockWebServer();
    // The current hour: programmes that ended before the catch-up start (now, with no catch-up
    // days) are dropped by the parser.
    long base = System.currentTimeMillis() / HOUR * HOUR;
    /**
     * The playlist whose channels decide which guide channels are kept; it is inserted in start
     * and used afterwards by its local id.
     */
    Channel playlist = new Channel();

    /**
     * Sources keep their default download mode, "used": only the channels of a playlist are
     * stored, so a playlist uses the guide's two channels and the JTV one (matched by name).
     */
    @Before
    public void start() throws Exception {
        server.start();
        File m3u = new File(BaseApplication.getAppContext().getFilesDir(), "list.m3u");
        // Three channels: the Cyrillic name and Second match the XMLTV channels by display name,
        // and Channel One matches the JTV archive's file name.
        Files.write(m3u.toPath(), ("#EXTM3U\n#EXTINF:-1,Первый\nhttp://127.0.0.1:9/1\n#EXTINF:-1,Second\nhttp://127.0.0.1:9/2\n"
                + "#EXTINF:-1,Channel One\nhttp://127.0.0.1:9/3\n").getBytes(StandardCharsets.UTF_8));
        playlist.urlQuery = new StreamSource(m3u.getPath());
        off(() -> { AppDatabase.getDatabase().playlistDao().insertAlert(playlist); return null; });
        // Loads the playlist's channels through the downloader of the channel screen and waits up
        // to 20 s, so the channels exist before any guide is parsed.
        new TaskExecutor().submit(new ChannelsViewModel(playlist.getLocalId())
                .createEpgDownloader(BaseApplication.getAppContext(), false)).get(20, TimeUnit.SECONDS);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs a call off the main thread, as the app's worker does (Room refuses the main thread). */
    static <T> T off(Callable<T> call) throws Exception {
        // Each call gets its own single-thread executor and blocks until the result is ready.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static List<String> rows(String sql) throws Exception {
        return off(() -> {
            List<String> result = new ArrayList<>();
            try (Cursor c = AppDatabase.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
                while (c.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < c.getColumnCount(); i++)
                        row.append(i > 0 ? "|" : "").append(c.getString(i));
                    result.add(row.toString());
                }
            }
            return result;
        });
    }

    ProviderSettings addSource(String path) throws Exception {
        ProviderSettings source = new ProviderSettings();
        source.name = "guide";
        // MockWebServer hands out queued responses in order, whatever the path.
        source.urlQuery.url = server.url(path).toString();
        off(() -> AppDatabase.getDatabase().providerDao().insertProgramAndSync(source));
        return source;
    }

    /** A source whose server answers a HEAD, then the file. */
    ProviderSettings served(String path, byte[] body) throws Exception {
        // Two queued responses: the first answers the HEAD the parser sends, the second is the GET
        // with the body; both carry MODIFIED.
        server.enqueue(new MockResponse().setHeader("Last-Modified", MODIFIED));
        server.enqueue(new MockResponse().setHeader("Last-Modified", MODIFIED).setBody(new Buffer().write(body)));
        return addSource(path);
    }

    void parse(ProviderSettings source, boolean soft) throws Exception {
        off(() -> {
            // finish runs the download and parse here, so the rows are readable as soon as this
            // returns.
            EpgParser.create(source, soft, "ru").finish(BaseApplication.getAppContext());
            return null;
        });
    }

    List<String> programmes(ProviderSettings source) throws Exception {
        // Sorted by channel, then start, so the list compares directly with expectedXmltv.
        return rows("SELECT id_channel, time_start, time_end, title FROM epg_programs WHERE sid_epg="
                + source.getLocalId() + " ORDER BY id_channel, time_start");
    }

    String xmltv() {
        // Times go out in Tokyo time with a +0900 offset, so the parser has to apply the zone for
        // base here and base in the expected rows to be the same instant.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // The programme on "unused" has no channel element and no playlist channel, so only the
        // first three programmes are expected.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>"
                + "<channel id=\"one\"><display-name lang=\"ru\">Первый</display-name></channel>"
                + "<channel id=\"two\"><display-name>Second</display-name></channel>"
                + "<programme start=\"" + f.format(base) + "\" stop=\"" + f.format(base + HOUR) + "\" channel=\"one\"><title>News</title></programme>"
                + "<programme start=\"" + f.format(base + HOUR) + "\" stop=\"" + f.format(base + 2 * HOUR) + "\" channel=\"one\"><title>Film</title></programme>"
                + "<programme start=\"" + f.format(base) + "\" stop=\"" + f.format(base + 2 * HOUR) + "\" channel=\"two\"><title>Match</title></programme>"
                + "<programme start=\"" + f.format(base) + "\" stop=\"" + f.format(base + 2 * HOUR) + "\" channel=\"unused\"><title>Dropped</title></programme>"
                + "</tv>";
    }

    List<String> expectedXmltv(ProviderSettings source) {
        return Arrays.asList("one|" + base + "|" + (base + HOUR) + "|News",
                "one|" + (base + HOUR) + "|" + (base + 2 * HOUR) + "|Film",
                "two|" + base + "|" + (base + 2 * HOUR) + "|Match");
    }

    static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer before the bytes are taken.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    @Test
    public void xmltvPlainAndGzipBecomeProgrammesOfTheirChannels() throws Exception {
        byte[] xml = xmltv().getBytes(StandardCharsets.UTF_8);
        // Same path and headers for both bodies, so plain and gzip differ only in the bytes
        // served.
        for (byte[] body : Arrays.asList(xml, gzip(xml))) {
            ProviderSettings source = served("/guide.xml", body);
            parse(source, false);

            assertEquals(expectedXmltv(source), programmes(source));
            assertEquals(Arrays.asList("one|Первый", "two|Second"), rows("SELECT id_channel, name FROM epg_channels WHERE sid_epg="
                    + source.getLocalId() + " ORDER BY id_channel"));
            // Takes this round's two recorded requests so the next round reads its own.
            assertEquals(Arrays.asList("HEAD", "GET"), Arrays.asList(server.takeRequest().getMethod(), server.takeRequest().getMethod()));
        }
    }

    @Test
    public void unchangedSourceIsKeptAndFailedDownloadClearsItsProgrammes() throws Exception {
        ProviderSettings source = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));
        parse(source, true);
        // Takes the two requests of the first parse so the next takeRequest returns the HEAD
        // below.
        server.takeRequest();
        server.takeRequest();

        // Same Last-Modified as stored: nothing is downloaded, the programmes stay, none doubled.
        server.enqueue(new MockResponse().setHeader("Last-Modified", MODIFIED));
        parse(source, true);
        assertEquals("HEAD", server.takeRequest().getMethod());
        // The count is cumulative: two from the first parse plus this HEAD make three.
        assertEquals(3, server.getRequestCount());
        assertEquals(expectedXmltv(source), programmes(source));

        // A newer file that fails to download: the source's programmes are cleared, none parsed.
        server.enqueue(new MockResponse().setHeader("Last-Modified", "Sun, 13 Dec 2026 10:00:00 GMT"));
        server.enqueue(new MockResponse().setResponseCode(404));
        parse(source, true);
        // A HEAD with a newer date plus the failed GET bring the count to five.
        assertEquals(5, server.getRequestCount());
        assertEquals(Arrays.asList(), programmes(source));
    }

    @Test
    public void jtvZipBecomesProgrammesOfItsChannel() throws Exception {
        // .pdt: signature, 3 bytes, then length-prefixed windows-1251 titles at offsets 26 and 32.
        ByteArrayOutputStream pdt = new ByteArrayOutputStream();
        // The signature is 23 characters plus 3 zero bytes, 26 in all, so the first title starts
        // at 26; "News" with its 2-byte length ends at 32, where "Film" starts.
        pdt.write("JTV 3.x TV Program Data\0\0\0".getBytes(StandardCharsets.US_ASCII));
        for (String title : new String[] {"News", "Film"}) {
            // The length as two little-endian bytes: the count, then 0.
            pdt.write(title.length());
            pdt.write(0);
            pdt.write(title.getBytes("windows-1251"));
        }
        // .ndx: count, then per entry 2 bytes, a FILETIME start and the .pdt offset; the last
        // entry only closes the one before it.
        ByteBuffer ndx = ByteBuffer.allocate(2 + 3 * 12).order(ByteOrder.LITTLE_ENDIAN);
        ndx.putShort((short) 3);
        // The third entry's offset 0 is never read as a title; its start only ends Film at base
        // plus two hours.
        long[][] entries = {{base, 26}, {base + HOUR, 32}, {base + 2 * HOUR, 0}};
        for (long[] e : entries)
            ndx.putShort((short) 0).putLong((e[0] + 11644473600000L) * 10000).putShort((short) e[1]);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Both parts share the base name, which becomes the channel id: Channel_One is stored
            // as Channel One and matches the playlist.
            out.putNextEntry(new ZipEntry("Channel_One.ndx"));
            out.write(ndx.array());
            out.putNextEntry(new ZipEntry("Channel_One.pdt"));
            out.write(pdt.toByteArray());
        }
        ProviderSettings source = served("/jtv.zip", zip.toByteArray());
        parse(source, false);

        assertEquals(Arrays.asList("Channel One|" + base + "|" + (base + HOUR) + "|News",
                "Channel One|" + (base + HOUR) + "|" + (base + 2 * HOUR) + "|Film"), programmes(source));
        assertEquals(Arrays.asList("Channel One"), rows("SELECT id_channel FROM epg_channels WHERE sid_epg=" + source.getLocalId()));
    }

    @Test
    public void reparseFromTheScreenRunsTheSourcesRefreshInTheWorkerChain() throws Exception {
        ProviderSettings source = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));

        // Robolectric does not create the manifest's startup provider, so WorkManager is
        // initialised as that provider would; the process name is given because
        // Robolectric's ApplicationInfo has none, and without it WorkManager runs nothing.
        WizardTest.startWorkManager();
        // WorkManager runs EpgParserWork after its 3 s delay, kept on the paused main looper.
        EpgActions.reparseEpg(source.getLocalId());
        // The parser stores programmes as it reads them, so the wait ends on the whole guide.
        for (int i = 0; i < 100 && !programmes(source).equals(expectedXmltv(source)); i++) {
            // Each round advances the paused main looper by a second, so the 3 s delay passes in
            // about three rounds; 100 rounds bound the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals(expectedXmltv(source), programmes(source));
        // Drops the WorkManager delegate so the next test starts without this one's instance.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void jtvChannelWithARussianNameKeepsItsProgrammes() throws Exception {
        ByteArrayOutputStream pdt = new ByteArrayOutputStream();
        pdt.write("JTV 3.x TV Program Data\0\0\0".getBytes(StandardCharsets.US_ASCII));
        // Length 4, then 0, for "News" at offset 26, as in the JTV test above.
        pdt.write(new byte[] {4, 0});
        pdt.write("News".getBytes("windows-1251"));
        ByteBuffer ndx = ByteBuffer.allocate(2 + 2 * 12).order(ByteOrder.LITTLE_ENDIAN);
        // Two entries: News at base and a closing entry one hour later.
        ndx.putShort((short) 2);
        for (long[] e : new long[][] {{base, 26}, {base + HOUR, 0}})
            ndx.putShort((short) 0).putLong((e[0] + 11644473600000L) * 10000).putShort((short) e[1]);
        // The archive holds the name's UTF-8 bytes without the UTF-8 flag.
        Charset cp866 = Charset.forName("cp866");
        String name = new String("Первый".getBytes(StandardCharsets.UTF_8), cp866);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The cp866 writer sets no UTF-8 flag, so the parser has to read the name bytes as UTF-8
        // for the id to match the playlist's Cyrillic channel.
        try (ZipOutputStream out = new ZipOutputStream(zip, cp866)) {
            out.putNextEntry(new ZipEntry(name + ".ndx"));
            out.write(ndx.array());
            out.putNextEntry(new ZipEntry(name + ".pdt"));
            out.write(pdt.toByteArray());
        }
        ProviderSettings source = served("/jtv.zip", zip.toByteArray());
        parse(source, false);

        assertEquals(Arrays.asList("Первый|" + base + "|" + (base + HOUR) + "|News"), programmes(source));
    }

    /** Lets WorkManager run the chain, each link after its 3 s delay, until the source's guide is stored. */
    void awaitGuide(ProviderSettings source) throws Exception {
        for (int i = 0; i < 100 && !programmes(source).equals(expectedXmltv(source)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
    }

    @Test
    public void startUpSyncParsesASourceWhoseParseWasStopped() throws Exception {
        ProviderSettings source = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));
        WizardTest.startWorkManager();
        EpgActions.reparseEpg(source.getLocalId());
        // The stop-parse action.
        EpgActions.cancelParse(source.getLocalId());

        // The full sync must find the source whose parse was stopped and parse it again.
        EpgWorkScheduler.startFullSync();
        awaitGuide(source);
        WorkManagerImpl.setDelegate(null);
        assertEquals(expectedXmltv(source), programmes(source));
    }

    @Test
    public void reparsingAQueuedSourceKeepsTheNextSourcesParse() throws Exception {
        // Four queued responses serve both parses; the bodies are equal, so which source takes
        // which pair does not change the rows.
        ProviderSettings first = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));
        ProviderSettings second = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));
        WizardTest.startWorkManager();
        EpgActions.reparseEpg(first.getLocalId());
        EpgActions.reparseEpg(second.getLocalId());
        // Asked again while it still waits its turn.
        EpgActions.reparseEpg(first.getLocalId());

        // Waits on the second source; its guide being stored shows the repeated request for the
        // first did not replace its parse.
        awaitGuide(second);
        WorkManagerImpl.setDelegate(null);
        assertEquals(expectedXmltv(first), programmes(first));
        assertEquals(expectedXmltv(second), programmes(second));
    }

    @Test
    public void liveGuideGivesTheCurrentProgrammeOfEachShownChannel() throws Exception {
        ProviderSettings source = served("/guide.xml", xmltv().getBytes(StandardCharsets.UTF_8));
        parse(source, false);
        // The rows' own ids, ordered so that ids.get(0) belongs to channel one and ids.get(1) to
        // channel two.
        List<String> ids = rows("SELECT id FROM epg_channels WHERE sid_epg=" + source.getLocalId() + " ORDER BY id_channel");

        EpgWorkManager guide = new EpgWorkManager(1);
        List<EpgByChannel> shown = new ArrayList<>();
        guide.start().observeForever(shown::add);
        // The channels to watch, as a comma-separated list of the two ids.
        guide.setSource(new CsvValue(String.join(",", ids)));
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        guide.stop();
        EpgByChannel now = shown.get(0);
        // Channel one's current and following programmes; channel two has only Match, which runs
        // two hours.
        assertEquals(Arrays.asList("News", "Film"), titles(now.get(Long.valueOf(ids.get(0)))));
        assertEquals(Arrays.asList("Match"), titles(now.get(Long.valueOf(ids.get(1)))));
    }

    @Test
    public void aChannelLinkedByHandToAGuideChannelGetsItsProgrammes() throws Exception {
        // Adds a channel element "unused" named Spare, which no playlist channel matches by name.
        ProviderSettings source = served("/guide.xml", xmltv().replace("</channel><programme",
                "</channel><channel id=\"unused\"><display-name>Spare</display-name></channel><programme").getBytes(StandardCharsets.UTF_8));
        // What the EPG channel picker hands back for the playlist's "Channel One", whose name the
        // guide does not know.
        PlaylistChannel channelOne = null;
        // Finds the stored row of the playlist's Channel One through the channel DAO.
        for (PlaylistChannel ch : off(() -> AppDatabase.getDatabase().channelDao().getReminderSchedule(playlist.getLocalId()).sources))
            if (ch.channelConfig.name.equals("Channel One")) channelOne = ch;
        AtomicBoolean saved = new AtomicBoolean();
        // Links Channel One to that guide channel by source id and channel id, as the picker's
        // result intent does; the callback marks when the link is saved.
        channelOne.applyEpgIntent(new Intent().putExtra("id_epg", source.getLocalId()).putExtra("id_epgchannel", "unused"), () -> saved.set(true));
        for (int i = 0; i < 500 && !saved.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Parsed after the link, so "unused" now counts as a channel the playlist uses.
        parse(source, false);

        List<String> expected = new ArrayList<>(expectedXmltv(source));
        // Dropped is now kept and sorted last, since "unused" comes after "two".
        expected.add("unused|" + base + "|" + (base + 2 * HOUR) + "|Dropped");
        assertEquals(expected, programmes(source));
    }

    static List<String> titles(List<Program> programs) {
        List<String> titles = new ArrayList<>();
        for (Program program : programs) titles.add(program.title);
        return titles;
    }
}
