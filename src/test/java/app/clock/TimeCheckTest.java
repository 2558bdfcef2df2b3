/*
 * A loopback UDP responder answers each request with the device clock shifted by serverAhead. The
 * ServerEndpoints list is pointed at it for each test and restored afterwards. One test reads the
 * time TimeCheckTask reports; the other runs the device-time check against a small and a large
 * shift and looks for a warning dialog. Results reach the test through AtomicReferences, which
 * await polls while idling the main looper.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityNotification;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.iptv.prefs.ServerEndpoints;

/** The time check against an SNTP responder on 127.0.0.1, named in the ServerEndpoints list. */
@RunWith(RobolectricTestRunner.class)
public class TimeCheckTest {
    static final long TWO_HOURS = 7_200_000L;

    /**
     * The copy is taken at construction, before startResponder overwrites the shared static array,
     * so stopResponder can restore it for later tests.
     */
    final String[] servers = ServerEndpoints.ntpServers.clone();
    DatagramSocket socket;
    /**
     * volatile because the test thread sets it and the responder thread reads it for each packet.
     */
    volatile long serverAhead;

    @Before
    public void startResponder() throws Exception {
        socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Arrays.fill(ServerEndpoints.ntpServers, "127.0.0.1");
        Thread responder = new Thread(() -> {
            try {
                while (true) {
                    byte[] b = new byte[48];
                    DatagramPacket packet = new DatagramPacket(b, 48);
                    socket.receive(packet);
                    // Echo the client's transmit time as originate; receive and transmit are this
                    // server's clock, serverAhead in front of the device's.
                    System.arraycopy(b, 40, b, 24, 8);
                    long now = System.currentTimeMillis() + serverAhead;
                    ntp(b, 32, now);
                    ntp(b, 40, now);
                    b[0] = 0x1c;
                    socket.send(new DatagramPacket(b, 48, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
                // the socket is closed after the test
            }
        });
        // As a daemon, a thread still blocked in receive does not keep the JVM alive; closing the
        // socket ends its loop through the catch.
        responder.setDaemon(true);
        responder.start();
    }

    @After
    public void stopResponder() {
        socket.close();
        System.arraycopy(servers, 0, ServerEndpoints.ntpServers, 0, servers.length);
    }

    static void ntp(byte[] b, int pos, long millis) {
        // Example: millis 1500 gives seconds 1 plus the offset constant and fraction 500 * 2^32 /
        // 1000 = 0x80000000, half a second in the 32-bit fraction.
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Each 32-bit half is written most significant byte first; the byte cast keeps only
            // the low eight bits of each shift.
            b[pos + i] = (byte) (seconds >> (24 - 8 * i));
            b[pos + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    static <T> T await(AtomicReference<T> ref) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds; idling the main looper runs callbacks
        // posted to it, and a timeout returns null.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void timeFromTheServerCarriesItsOffset() throws Exception {
        serverAhead = TWO_HOURS;
        AtomicReference<Long> time = new AtomicReference<>();
        TimeCheckTask.execute(time::set);
        // The reported time minus the device clock should equal the server's lead, within 1000 ms
        // for the round trip and rounding.
        long offset = await(time) - System.currentTimeMillis();
        assertEquals(TWO_HOURS, offset, 1000);
    }

    @Test
    public void aClockOffByMoreThanAnHourIsWarnedOf() throws Exception {
        // One task at a time, so the probe's answer comes after the check's.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        Activity activity = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        // One minute ahead stays under an hour, so no dialog may appear.
        serverAhead = 60_000L;
        TimeCheckTask.checkDeviceTime(activity);
        AtomicReference<Long> probe = new AtomicReference<>();
        TimeCheckTask.execute(probe::set);
        await(probe);
        assertNull(ShadowDialog.getLatestDialog());

        serverAhead = TWO_HOURS;
        TimeCheckTask.checkDeviceTime(activity);
        // Cleared so await waits for this second probe's answer rather than returning the first
        // one's value.
        probe.set(null);
        TimeCheckTask.execute(probe::set);
        await(probe);
        // Two hours ahead passes the hour, so the check opens a dialog on the activity.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
    }
}
