/*
 * Stores an EPG provider's settings (source query, enable flag, sort, download and format modes,
 * update interval, position, tags) as a Gson-mapped sync record. needsRefresh compares the refresh
 * interval with the last refresh time and the stored EPG time range to decide whether to download
 * again. The setters for content id, last update and order write to the provider DAO on the
 * calling thread, then schedule a delayed sync. updateAsync and saveAsync write the whole record
 * on background tasks.
 */
package app.epg2;

import android.util.Pair;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import com.google.gson.annotations.SerializedName;
import app.callback.DoneCallback;
import app.database.AppDatabase;
import app.iptv.images.EpgDownloadMode;
import app.iptv.images.EpgFormat;
import app.iptv.images.SortMode;
import com.google.gson.JsonElement;
import app.model.CacheInfo;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;
import tasks.BackgroundTask;
import tasks.CallbackTask;

public class ProviderSettings extends SyncRecord {
	@SerializedName("name")
	public String name;
	@SerializedName("urlquery_con")
	public StreamSource urlQuery;
	@SerializedName("enable")
	public boolean enabled;
	@SerializedName("mode_order")
	public String modeOrder;
	@SerializedName("mode_download")
	public String modeDownload;
	@SerializedName("mode_format")
	public String modeFormat;
	@SerializedName("update_hours")
	public int updateHours;
	@SerializedName("order_use")
	public int orderUse;
	@SerializedName("is_dashboard")
	public boolean dashboard;
	@SerializedName("contentparams_con")
	public CacheInfo contentParams;
	@SerializedName("tags_con")
	public TagSet tags;
	@SerializedName("profile_con")
	public ProfileRef profile;

	/**
	 * Returns null after printing the error if parsing fails.
	 */
	public static ProviderSettings fromJson(JsonElement node)
	{
		try {
			return new Gson().fromJson(node, ProviderSettings.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public ProviderSettings(Movie movie) {
		this();
		this.name = movie.url;
		this.urlQuery = movie.urlQuery;
		this.tags = movie.tags;
		// Copies durationHours as is; unlike Channel, no unit conversion is done here.
		this.updateHours = movie.durationHours;
	}

	public StreamSource getUrlQuery() {
		return urlQuery;
	}

	public ProviderSettings() {
		initDefaults();
	}

	public void initDefaults() {
		urlQuery = new StreamSource();
		enabled = true;
		// The largest int is the default position until setOrderUse stores a real one.
		orderUse = Integer.MAX_VALUE;
		tags = new TagSet();
		modeOrder = SortMode.defaultMode().getName();
		modeFormat = EpgFormat.defaultFormat().getName();
		dashboard = false;
		// modeDownload is not set here and stays null until assigned.
		updateHours = 72;
		profile = new ProfileRef();
		contentParams = new CacheInfo();
	}

	@Override
	protected Object[] getHashFields() {
		return new Object[] {
				name,
				urlQuery.url,
				enabled,
				modeOrder,
				modeDownload,
				modeFormat,
				updateHours,
				orderUse,
				dashboard,
				tags.tags
		};
	}

	public boolean isUsed() {
		return getDownloadState() == EpgDownloadMode.used;
	}

	public boolean isFull() {
		return getDownloadState() == EpgDownloadMode.full;
	}

	public EpgFormat resolveEpgSource() {
		EpgFormat mode = getFormat();
		if (mode == EpgFormat.auto) {
			// In auto mode the url picks the format: any url containing "jtv" gives jtv, any other
			// gives xmltv. urlQuery must be non-null.
			mode = urlQuery.url.contains("jtv") ? EpgFormat.jtv :
					EpgFormat.xmltv;
		}
		return mode;
	}

	public EpgDownloadMode getDownloadState() {
		return EpgDownloadMode.fromName(modeDownload);
	}

	public EpgFormat getFormat() {
		return EpgFormat.fromName(modeFormat);
	}

	public boolean needsRefresh() {
		long now = BaseApplication.now();
		boolean needRefresh;
		if (updateHours > 0 &&
				now - contentParams.clientLastRefresh > updateHours * 3_600_000L) {
			needRefresh = true;
		} else {
			Pair<Long, Long> range =
					AppDatabase.getDatabase().epgDao().getTimeRange(getLocalId());
			// Otherwise no refresh is needed only while stored EPG exists and now has not passed
			// its range end; with no range, a refresh is needed.
			if (range != null && now <= (long) range.second) {
				needRefresh = false;
			} else {
				needRefresh = true;
			}
		}
		return needRefresh;
	}

	public boolean isInDatabase() {
		return AppDatabase.getDatabase().epgDao().hasEpg(getLocalId());
	}

	public boolean matchesContent(long contentId) {
		// Zero or negative ids never match, so an unset timestamp always reads as changed content.
		return contentId > 0 && contentParams.serverLastModified > 0
				&& contentId == contentParams.serverLastModified;
	}

	public void setContentId(long ts) {
		contentParams.serverLastModified = ts;
		// Like setLastUpdate and setOrderUse, this updates the field and the database
		// synchronously, so call it off the main thread.
		AppDatabase.getDatabase().providerDao().setProgramTimes(getLocalId(), ts);
		SyncModeSettings.scheduleDelayedSync();
	}

	public void setLastUpdate(long ts) {
		contentParams.clientLastRefresh = ts;
		AppDatabase.getDatabase().providerDao().setChannelSyncTime(getLocalId(), ts);
		SyncModeSettings.scheduleDelayedSync();
	}

	public void updateAsync() {
		ProviderSettings entry = this;
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run() {
				AppDatabase.getDatabase().providerDao().updateProgramAndSync(entry);
			}
		});
	}

	public void setOrderUse(int value) {
		orderUse = value;
		AppDatabase.getDatabase().providerDao().setChannelIndex(getLocalId(), orderUse);
		SyncModeSettings.scheduleDelayedSync();
	}

	public void saveAsync(DoneCallback callback) {
		ProviderSettings entry = this;

		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				AppDatabase.getDatabase().providerDao().insertProgramAndSync(entry);
			}


			@Override
			public void onDone() {
				callback.onDone();
			}
		});
	}
}
