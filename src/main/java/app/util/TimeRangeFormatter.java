/*
 * Formats timestamps into display strings and computes hour-aligned time slots. Every formatting
 * method goes through formatDate, which uses the default time zone and locale and returns "Unknow"
 * instead of throwing. computeTimeSlot relies on stripTimeBelowHour, and through it on
 * clearCalendarFields, to find the hour it starts from.
 */
package app.util;

import android.content.Context;
import android.util.Pair;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeRangeFormatter
{
	/**
	 * Finds the slot of length slotTime (ms) that contains itemStartTime, stepping forward from
	 * the top of its hour. Example: an item at 10:50 with 20-minute slots tries 10:00-10:20 and
	 * 10:20-10:40, then returns 10:40-11:00. When ten or more steps were taken, it returns
	 * itemStartTime to itemStartTime + slotTime instead. 1-minute slots for that item end this
	 * way, and so does any slotTime of zero or below.
	 */
	public static Pair<Long, Long> computeTimeSlot(long itemStartTime, long slotTime)
	{
		long startTime = stripTimeBelowHour(itemStartTime);
		int steps = 0;
		long endTime;

		//Step forward slot by slot until the slot ends after the item start
		int maxIterations = 10;
		while (true)
		{
			endTime = startTime + slotTime;
			if ((endTime > itemStartTime) || (steps > maxIterations))
			{
				break;
			}
			steps++;
			startTime = endTime;
		}

		if (steps >= maxIterations)
		{
			//Slot not found, use a slot starting at the item itself
			return Pair.create(itemStartTime, itemStartTime + slotTime);
		}
		else
		{
			return Pair.create(startTime, endTime);
		}
	}

	public static Calendar newCalendar()
	{
		return Calendar.getInstance();
	}

	public static long clearCalendarFields(long millis, int[] fields)
	{
		Calendar calendar = newCalendar();
		calendar.setTimeInMillis(millis);
		for (int fieldToClear : fields)
		{
			calendar.clear(fieldToClear);
		}
		millis = calendar.getTimeInMillis();
		return millis;
	}

	/**
	 * A new SimpleDateFormat per call keeps instances unshared, since that class is not
	 * thread-safe. An invalid pattern is printed and yields "Unknow".
	 */
	public static String formatDate(long millis, String pattern)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat (pattern);
			return sdf.format(millis);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return "Unknow";
		}
	}

	public static String formatDayTime(long millis)
	{
		return formatDate(millis, "EEE, HH:mm");
	}

	public static String formatDateTime(long millis)
	{
		return formatDate(millis, "dd.MM EEE, HH:mm");
	}

	public static String formatDayDate(long millis)
	{
		return formatDate(millis, "EEE, dd.MM");
	}

	public static String formatDateDotted(long millis)
	{
		return formatDate(millis, "dd.MM.yyyy");
	}

	public static String formatDateRange(long startTime, long endTime)
	{
		// The start shows day, month, weekday and time; the end shows only HH:mm.
		return formatDateTime(startTime).concat(" - ").concat(formatTime(endTime));
	}

	public static String formatCompactDateTime(long millis)
	{
		return formatDate(millis, "ddMMyyyy-HHmm");
	}


	public static String formatTime(long millis)
	{
		return formatDate(millis, "HH:mm");
	}


	public static String formatTimeSeconds(long millis)
	{
		return formatDate(millis, "HH:mm:ss");
	}

	public static String formatShortDateTime(long millis)
	{
		return formatDate(millis, "dd.MM.yy HH:mm");
	}

	public static String formatLongDateTime(long millis)
	{
		return formatDate(millis, "dd.MM.yyyy HH:mm");
	}

	static final int[] clearFields = {
		Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND
	};

	/**
	 * Clears minutes, seconds and milliseconds in the default time zone, so 10:47:12.500 becomes
	 * 10:00:00.000.
	 */
	public static long stripTimeBelowHour(long millis)
	{
		return clearCalendarFields(millis, clearFields);
	}

	public static String formatTimeRange(long startTime, long endTime)
	{
		return formatTime(startTime).concat(" - ").concat(formatTime(endTime));
	}

	/**
	 * Converts intervals given in seconds into labels through plural resources: -1 means never, 0
	 * means always, below 60 gives seconds, below 3600 gives whole minutes and anything larger
	 * gives whole hours. Integer division truncates, so 150 gives 2 minutes and 5400 gives 1 hour.
	 */
	public static String[] formatDurations(Context context, int... timeIntervals)
	{
		String[] durations = new String[timeIntervals.length];
		for (int i = 0; i < timeIntervals.length; i++)
		{
			int interval = timeIntervals[i];
			int mins;

			if (interval == -1)
			{
				//Never
				durations[i] = context.getString(R.string.never);
			}
			else if (interval == 0)
			{
				//Always
				durations[i] = context.getString(R.string.always);
			}
			else if (interval < 60)
			{
				//Seconds
				durations[i] = String.format(context.getResources().getQuantityString(R.plurals.secs, interval, interval));
			}
			else if (interval < (60 * 60))
			{
				//Minutes
				mins = interval / 60;
				durations[i] = String.format(context.getResources().getQuantityString(R.plurals.mins, mins, mins));
			}
			else
			{
				//Hours
				mins = interval / (60 * 60);
				durations[i] = String.format(context.getResources().getQuantityString(R.plurals.hours, mins, mins));
			}
		}

		return durations;
	}

	/**
	 * Drops the milliseconds, e.g. 1234567 becomes 1234000.
	 */
	public static long floorToSecond(long millis)
	{
		return (millis / 1000) * 1000;
	}

	public static String formatWeekdayName(Long time)
	{
		return formatDate(time, "EEEE");
	}

	/**
	 * Uses MM:SS below one hour and HH:MM:SS otherwise: 125000 gives "02:05" and 3725000 gives
	 * "01:02:05". Hours are not wrapped, so 25 hours prints as 25. millis must be non-null.
	 */
	public static String formatDuration(Long millis)
	{
		final long hours = millis / ( 60 * 60 * 1000);

		if (hours == 0)
		{
			// MM:SS
			return String.format("%02d:%02d",
				(millis / ( 60 * 1000)) % 60,
				( millis / 1000) % 60);
		}
		else {
			// HH:MM:SS
			return String.format("%02d:%02d:%02d",
				hours,
				(millis / ( 60 * 1000)) % 60,
				( millis / 1000) % 60);
		}
	}
}
