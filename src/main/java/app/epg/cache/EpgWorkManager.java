/*
 * Queries upcoming EPG programs for a source on a timer and publishes them, grouped by channel
 * uid, through one LiveData. setSource stores the source and, if it is not empty, hands
 * scheduleRefresh to a background thread. scheduleRefresh cancels any earlier schedule and runs
 * refreshTask at once and then every refreshMinutes minutes on a new single-thread executor.
 * refreshTask runs queryEpg and posts the result to epgLiveData. stop shuts the executor down.
 */
package app.epg.cache;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import app.epg2.Program;

import app.model.CsvValue;

import app.lifecycle.bridge.ObservableLiveData;

import app.util.TimeTracker;

public class EpgWorkManager {

	/**
	 * Runs on the scheduled executor's thread; a null result from queryEpg is posted as well.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			logger.elapsedMillis("Start runnable");
			EpgByChannel ch = queryEpg();
			epgLiveData.postValue(ch);
			logger.elapsedMillis("End runnable, size: " + (ch != null ? ch.size() : "empty"));
		}
	};

	private int timeRange;

	private ScheduledFuture refreshFuture;
	private ScheduledExecutorService executor = null;
	private int refreshMinutes;
	private CsvValue source;
	private ObservableLiveData<EpgByChannel> epgLiveData;
	private TimeTracker logger;

	public EpgWorkManager() {
		this(AppSettings.getEpgRefreshTime());
	}

	/**
	 * refreshMinutes and timeRange are fixed at construction, so later changes to the settings
	 * need a new instance.
	 */
	public EpgWorkManager(int refreshMinutes) {
		this.refreshMinutes = refreshMinutes;
		this.source = null;
		this.epgLiveData = new ObservableLiveData<>();
		this.logger = new TimeTracker("~~SNAPSHOT");
		this.timeRange = AppSettings.getEpgLimitLines();
	}

	/**
	 * Turns each cursor row into a Program and adds it to an EpgByChannel under the row's
	 * uid_channel. A channel change is detected by comparing id_channel with the previous row, so
	 * the code relies on each channel's rows arriving together.
	 */
	public EpgByChannel queryEpg() {

		logger.elapsedMillis("start query");
		long timeNow = BaseApplication.now();
		Cursor cursor = AppDatabase.getDatabase().epgDao().getUpcomingPrograms(source, timeRange, timeNow);
		logger.elapsedMillis("end query");
		EpgByChannel channel = null;

		logger.elapsedMillis("start hash");
		if (cursor != null) {

			channel = new EpgByChannel();

			int uidChannelIndex = cursor.getColumnIndex("uid_channel");
			int epgIdIndex = cursor.getColumnIndex("id");
			int epgSidIndex = cursor.getColumnIndex("sid_epg");
			int idChannelIndex = cursor.getColumnIndex("id_channel");
			int timeStartIndex = cursor.getColumnIndex("time_start");
			int timeStopIndex = cursor.getColumnIndex("time_end");
			int titleIndex = cursor.getColumnIndex("title");
			int tagsIndex = cursor.getColumnIndex("category_tags");

			// On an empty cursor isAfterLast is already true here, so the loop is skipped and an
			// empty EpgByChannel is returned rather than null.
			cursor.moveToFirst();

			String prevChannelId = "";
			boolean showProgram = false;

			while (!cursor.isAfterLast()) {
				Long channelUid = cursor.getLong(uidChannelIndex);

				long timeStart = cursor.getLong(timeStartIndex);
				long timeStop = cursor.getLong(timeStopIndex);

				String channelId = cursor.getString(idChannelIndex);
				// a channel's rows are kept only when its first row covers the current time
				if (! channelId.equals(prevChannelId)) {
					// Both bounds are strict. With timeNow 1000, a first row spanning 900 to 1100
					// keeps this channel's rows, while one spanning 1000 to 1100 drops them all.
					showProgram = timeNow > timeStart && timeNow < timeStop;
					prevChannelId = channelId;
				}

				if (showProgram) {
					long programId = cursor.getLong(epgIdIndex);
					Program program = new Program(programId);
					program.channelSid = cursor.getLong(epgSidIndex);

					program.eventId = channelId;
					program.startTime = timeStart;
					program.endTime = timeStop;
					program.title = cursor.getString(titleIndex);
					program.details.tags = cursor.getString(tagsIndex);

					channel.addValue(channelUid, program);
				} else {
					logger.elapsedMillis(channelId + " - skipped (not in time period)");
				}
				cursor.moveToNext();
			}

		}
		logger.elapsedMillis("end hash");

		cursor.close();
		return channel;
	}

	public LiveData<EpgByChannel> getEpgLiveData() {
		return epgLiveData;
	}

	public void refreshAsync() {
		if (!source.isEmpty()) {
			Executors.newCachedThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					scheduleRefresh();
				}
			});
		}
	}

	/**
	 * The old future is cancelled with an interrupt and the old executor is shut down first, so
	 * only one periodic refresh is alive at a time. The initial delay of 0 runs the first refresh
	 * immediately.
	 */
	public void scheduleRefresh() {

		if (refreshFuture != null && !refreshFuture.isDone()) {
			refreshFuture.cancel(true);
			refreshFuture = null;
		}

		if (executor != null) executor.shutdownNow();

		executor = Executors.newSingleThreadScheduledExecutor();
		refreshFuture = executor.scheduleWithFixedDelay(refreshTask, 0, refreshMinutes, TimeUnit.MINUTES);
	}

	public LiveData<EpgByChannel> start() {
		return startWithRefresh(true);
	}

	public void setSource(CsvValue source) {
		this.source = source;
		refreshAsync();
	}

	/**
	 * With withRefresh false or no source, nothing is scheduled. The same LiveData is still
	 * returned, so observers can attach before setSource triggers a refresh.
	 */
	public LiveData<EpgByChannel> startWithRefresh(boolean withRefresh) {
		logger.elapsedMillis("Start SERVICE");
		if (withRefresh && source != null) {
			scheduleRefresh();
		}
		return getEpgLiveData();
	}

	/**
	 * shutdownNow interrupts a refresh that is running. A later scheduleRefresh creates a new
	 * executor.
	 */
	public void stop() {
		logger.elapsedMillis("Stop SERVICE");

		if (executor != null) executor.shutdownNow();
	}
}
