/*
 * Holds the programs before, at and after a point in time on one channel. loadWindow fetches up to
 * three programs on a background task, sorts each into a slot, and hands the window to the
 * callback in onDone. The window is null if the channel entry or the list is missing. createWindow
 * instead builds synthetic catchup slots of a fixed period around a position.
 */
package app.epg.cache;

import java.util.List;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import app.epg2.ConnectionInfo;
import app.epg2.Program;

import app.callback.ValueCallback;

import app.util.TimeRangeFormatter;

import tasks.CallbackTask;

public class ProgramWindow {

	public Program previous;
	public Program current;
	public Program next;

	public static void loadWindow(Long channelId, long timeStart, ValueCallback callback) {
		CallbackTask.runAsync(new CallbackTask.Listener() {

			ProgramWindow window;

			@Override
			public void onRun() {
				ConnectionInfo connInfo = AppDatabase.getDatabase().epgChannelDao().getEntry(channelId);
				if (connInfo != null) {
					long time = TimeRangeFormatter.floorToSecond(timeStart);
					List<Program> list = AppDatabase.getDatabase().programDao().getEntries(connInfo.createdAt, connInfo.name, time-1, 3);
					if (list != null) {
						ProgramWindow item = new ProgramWindow();
						for (Program p : list) {
							// Each program is sorted by its end time: one ending at or before time
							// is previous, one live at time is current, and any other is next. For
							// time 100, a program from 50 to 100 becomes previous. A later program
							// that falls into the same slot overwrites the earlier one.
							if (time >= p.endTime) { item.previous = p; }
							else if (p.isLiveAt(time)) { item.current = p; }
							else if (time < p.endTime) { item.next = p; }
						}
						window = item;
					}
				}
			}
			@Override
			public void onDone() {
				callback.onValue(window);
			}
		});
	}

	public ProgramWindow() {
		this(null, null, null);
	}

	public ProgramWindow(Program previous, Program current, Program next) {
		this.previous = previous;
		this.current = current;
		this.next = next;
	}

	public static ProgramWindow createWindow(long timePos, long startLimitTime, long endLimitTime) {
		ProgramWindow programWindow = new ProgramWindow();

		long interval = AppSettings.getCatchupFakePeriodMs();

		programWindow.current = Program.fromPair(timePos, interval);

		// previous is added only if the current slot starts at or after startLimitTime, and next
		// only if it ends at or before endLimitTime. Each spans one interval directly adjoining
		// current.
		if (programWindow.current.startTime >= startLimitTime) {
			programWindow.previous = Program.catchup(programWindow.current.startTime - interval, programWindow.current.startTime);
		}
		if (programWindow.current.endTime <= endLimitTime) {
			programWindow.next = Program.catchup(programWindow.current.endTime, programWindow.current.endTime + interval);
		}

		return programWindow;
	}

	public boolean isEmpty() {
		return previous == null && current == null && next == null;
	}
}
