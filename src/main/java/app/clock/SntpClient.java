/*
 * Queries an NTP server over UDP port 123 with one 48-byte packet and records an estimate of
 * server wall-clock time together with the elapsed-realtime tick at which the request was sent.
 * requestTime stamps the local send time into the packet, receives the reply into the same buffer,
 * then reads the origin, receive and transmit timestamps back out to compute clockOffset. Both
 * getters return zero until a call to requestTime succeeds, and a failed call keeps whatever
 * values were there before.
 */
package app.clock;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient
{
	/**
	 * Set together with requestElapsed by a successful requestTime; adding the ticks elapsed since
	 * requestElapsed gives current server time.
	 */
	private long clockOffset=0l;
	private long requestElapsed=0l;

	/**
	 * Reads four bytes big-endian as an unsigned 32-bit value. Java bytes are signed, so the next
	 * four lines map negatives back to 0..255: byte 0xF0 reads as -16, and (-16 & 0x7F) + 0x80 =
	 * 112 + 128 = 240.
	 */
	private long readUnsigned32(byte[] b, int pos)
	{
		int b0 = b[pos];
		int b1 = b[pos + 1];
		int b2 = b[pos + 2];
		int b3 = b[pos + 3];

		b0 = (b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0;
		b1 = (b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1;
		b2 = (b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2;
		b3 = (b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3;

		// Casting to long before shifting keeps b0 << 24 from turning negative when its top bit is
		// set.
		return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
	}

	// 2208988800 = seconds between the NTP epoch (1900) and the Unix epoch (1970)
	private long readTimestamp(byte[] buffer, int pos)
	{
		long seconds = readUnsigned32(buffer, pos);
		long fraction = readUnsigned32(buffer, pos + 4);
		// The fraction counts units of 1/2^32 second, so multiplying by 1000 and dividing by 2^32
		// gives milliseconds, e.g. 0x80000000 gives 500.
		return ((seconds - 2208988800L)*1000L) + ((fraction*1000L) / 0x100000000L);
	}

	private void writeTimestamp(byte[] buffer, int pos, long time)
	{
		long unix = time / 1000L;
		long ntp = unix + 2208988800L;

		buffer[pos++] = (byte) (ntp >> 24);
		buffer[pos++] = (byte) (ntp >> 16);
		buffer[pos++] = (byte) (ntp >> 8);
		buffer[pos++] = (byte) (ntp >> 0);

		// The leftover milliseconds are scaled to 1/2^32 units, e.g. 250 ms gives 0x40000000; only
		// its top three bytes are written, and the last byte gets a random value.
		long milli = (time - unix * 1000L) * 0x100000000L / 1000L;

		buffer[pos++] = (byte) (milli >> 24);
		buffer[pos++] = (byte) (milli >> 16);
		buffer[pos++] = (byte) (milli >> 8);

		buffer[pos] = (byte) (Math.random() * 255);
	}

	/**
	 * Returns true and updates both fields only when a reply arrives within timeout ms; any
	 * exception, including a receive timeout or an unresolvable host, is logged and gives false.
	 */
	public boolean requestTime(String host, int timeout)
	{
		try
		{
			DatagramSocket socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address=InetAddress.getByName(host);
			byte[] buffer=new byte[48];
			DatagramPacket request=new DatagramPacket(buffer, buffer.length, address, 123);

			// NTP version 3, client mode
			buffer[0]=0x1b;
			long requestTime=System.currentTimeMillis();
			long requestTicks=SystemClock.elapsedRealtime();
			// The transmit field at offset 40 is echoed by the server into the origin field read
			// back at offset 24.
			writeTimestamp(buffer, 40, requestTime);
			socket.send(request);

			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks=SystemClock.elapsedRealtime();
			// Derived from monotonic elapsedRealtime ticks rather than a second wall-clock read,
			// so a clock change during the round trip does not skew it.
			long responseTime=requestTime+(responseTicks-requestTicks);
			socket.close();

			long originTime=readTimestamp(buffer, 24);
			long receiveTime=readTimestamp(buffer, 32);
			long transmitTime=readTimestamp(buffer, 40);
			// requestTime plus the standard NTP offset, which makes clockOffset an estimate of
			// server time at request time, not a pure difference.
			clockOffset=requestTime+((receiveTime-originTime)+(transmitTime-responseTime))/2;

			requestElapsed = requestTicks;
			return true;
		}
		catch (Exception e)
		{
			Log.e("ANT:SntpClient", "request time failed: " + e);
			return false;
		}
	}

	public long getClockOffset()
	{
		return clockOffset;
	}

	public long getRequestElapsed()
	{
		return requestElapsed;
	}
}
