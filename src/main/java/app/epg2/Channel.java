/*
 * Holds one playlist source's settings (stream query, tags, view, sort and icon modes, refresh
 * interval, internal EPG link, catchup, player mode and profile) as a sync record that Gson maps
 * to the snake_case keys below. Both constructors run initDefaults first, so every object field
 * starts non-null. Writes go through the playlist DAO on background tasks. Deleting also removes
 * the EPG data stored under the same local id, schedules a delayed sync and posts a dashboard
 * refresh. The values returned by getHashFields feed the inherited sync record logic.
 */
package app.epg2;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import com.google.gson.annotations.SerializedName;
import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.catchup.Catchup;
import app.catchup.CatchupMode;
import app.database.AppDatabase;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.images.SortMode;
import com.google.gson.JsonElement;
import app.model.CacheInfo;
import app.model.Playlist;
import app.model.PlayerMode;
import app.model.ProfileRef;
import app.model.StreamSource;
import app.model.TagSet;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.sync.SyncManager;
import app.util.StringUtils;
import tasks.BackgroundTask;
import tasks.CallbackTask;

public class Channel extends SyncRecord {
	/**
	 * The hex entries equal 86400, 172800 and 259200, so after -1 and 0 the array ascends through
	 * multiples of 1800 and 3600.
	 */
	public static final int[] CATCHUP_WINDOWS = new int[] {
			-1, 0, 1800, 3600, 2 * 3600, 3 * 3600, 6 * 3600, 12 * 3600,
			0x15180, 0x2a300, 0x3f480
	};

	/**
	 * Transient, so Gson neither writes nor reads it; a deserialized channel keeps the empty
	 * Playlist set by initDefaults.
	 */
	transient public Playlist epgInfo;
	transient public String cacheKey;
	@SerializedName("hashcode")
	public int hash;
	@SerializedName("contentparams_con")
	public CacheInfo contentParams;
	@SerializedName("name")
	public String name;
	@SerializedName("urlquery_con")
	public StreamSource urlQuery;
	@SerializedName("tag_con")
	public TagSet tags;
	@SerializedName("mode_view")
	public String viewMode;
	@SerializedName("mode_order")
	public String orderMode;
	@SerializedName("mode_iconbackground")
	public String iconBackground;
	@SerializedName("refresh_time")
	public int refreshTime;
	@SerializedName("id_internalepg")
	public long internalEpgId;
	@SerializedName("is_radio")
	public boolean radio;
	@SerializedName("is_normalizeicon")
	public boolean normalizeIcon;
	@SerializedName("is_shownumber")
	public boolean showNumber;
	@SerializedName("is_dashboard")
	public boolean dashboard;
	@SerializedName("catchup_con")
	public Catchup catchup;
	@SerializedName("is_allowinternalepg")
	public boolean allowInternalEpg;
	@SerializedName("playermode_con")
	public PlayerMode playerMode;
	@SerializedName("profile_con")
	public ProfileRef profile;

	/**
	 * Any parse failure is printed and turned into a null return, so callers must check for null.
	 */
	public static Channel fromJson(JsonElement node) {
		try {
			return new Gson().fromJson(node, Channel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ChannelView getViewMode() {
		return ChannelView.fromName(viewMode);
	}

	public IconBackground getIconBackground() {
		return IconBackground.fromName(iconBackground);
	}

	public SortMode getOrderMode() {
		return SortMode.fromName(orderMode);
	}

	public boolean hasInternalEpg() {
		// -1 is the "no EPG" sentinel set by initDefaults, so this is true only when the flag is
		// on and a real id was stored.
		return allowInternalEpg && (internalEpgId != -1);
	}

	public long getInternalEpgId() {
		// Returns the same -1 sentinel when internal EPG is switched off, so callers need only
		// test for -1.
		return allowInternalEpg ? internalEpgId : -1;
	}

	public CatchupMode getCatchupMode() {
		// Dereferences catchup without a check; initDefaults and copy keep it set.
		return CatchupMode.fromName(catchup.catchupMode);
	}

	public boolean hasCatchupOverride() {
		CatchupMode mode = getCatchupMode();
		// Any mode other than no and auto counts as a per-channel override.
		return mode != CatchupMode.no && mode != CatchupMode.auto;
	}

	public boolean isNormalizeIcon() {
		return normalizeIcon;
	}

	public boolean isShowNumber() {
		return showNumber;
	}

	public StreamSource getUrlQuery() {
		return urlQuery;
	}

	public void updateAsync() {
		final Channel entry = this;
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run() {
				AppDatabase.getDatabase().playlistDao().updateAlertState(entry);
			}
		});
	}

	/**
	 * Runs updateAlertState on a background task, then calls callback.onDone; the callback has no
	 * null check and must not be null.
	 */
	public void updateAsyncThen(DoneCallback callback) {
		final Channel entry = this;
		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				AppDatabase.getDatabase().playlistDao().updateAlertState(entry);
			}

			@Override
			public void onDone() {
				callback.onDone();
			}
		});
	}

	public void updateAsync(DoneCallback callback) {
		final Channel entry = this;
		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				AppDatabase.getDatabase().playlistDao().updateAlertState(entry);
			}

			@Override
			public void onDone() {
				callback.onDone();
			}
		});
	}

	/**
	 * Fire-and-forget insert with no completion signal; use a callback variant when later code
	 * depends on the row existing.
	 */
	public void insertAsync() {
		final Channel entry = this;
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run() {
				AppDatabase.getDatabase().playlistDao().insertAlert(entry);
			}
		});
	}

	public void deleteAsync(ActionCallback callback) {
		Channel channel = this;
		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				// Marks the playlist row deleted, then deletes the EPG channels and programs stored
				// under its id.
				AppDatabase.getDatabase().playlistDao().deleteAlert(channel.getLocalId());
				AppDatabase.getDatabase().epgDao().deleteEpgData(channel.getLocalId());
				SyncModeSettings.scheduleDelayedSync();
				// The callback is optional here, unlike in the update methods.
				if (callback != null) {
					// Runs on the background thread before the task's onDone, which later calls callback.onDone and
					// posts the dashboard refresh.
					callback.onBackgroundDone();
				}
			}

			@Override
			public void onDone() {
				if (callback != null) {
					callback.onDone();
				}
				// Posted on every completion, whether or not a callback was given.
				RefreshBus.post(RefreshEvent.refreshDashboard);
			}
		});
	}

	@Override
	public boolean isSyncable() {
		// Syncable when there is no query, when its url is not an absolute path, or when this
		// device's id equals the record's getAndroidId. For example, an absolute path saved from
		// another device yields false.
		return (urlQuery == null || !StringUtils.isPathAbsolute(urlQuery.url)
				|| FileUtils.objectsEqual(SyncManager.getDeviceId(), getAndroidId()));
	}

	public Channel copy() {
		// Starts from a fully defaulted Channel and overwrites each declared field. Object fields
		// are assigned by reference, so the copy shares its tags, urlQuery, catchup and other
		// objects with the source, and inherited state keeps its constructor values.
		var copy = new Channel();
		copy.name = name;
		copy.tags = tags;
		copy.urlQuery = urlQuery;
		copy.epgInfo = epgInfo;
		copy.viewMode = viewMode;
		copy.orderMode = orderMode;
		copy.iconBackground = iconBackground;
		copy.refreshTime = refreshTime;
		copy.internalEpgId = internalEpgId;
		copy.radio = radio;
		copy.normalizeIcon = normalizeIcon;
		copy.showNumber = showNumber;
		copy.allowInternalEpg = allowInternalEpg;
		copy.dashboard = dashboard;
		copy.cacheKey = cacheKey;
		copy.hash = hash;
		copy.catchup = catchup;
		copy.profile = profile;
		copy.playerMode = playerMode;
		copy.contentParams = contentParams;
		return copy;
	}

	@Override
	protected Object[] getHashFields() {
		// urlQuery, internalEpgId, radio, profile, contentParams and hash are left out, so
		// changing only those leaves this array unchanged. tags, playerMode and catchup must be
		// non-null.
		return new Object[] {
				name,
				refreshTime,
				viewMode,
				iconBackground,
				orderMode,
				showNumber,
				normalizeIcon,
				allowInternalEpg,
				dashboard,
				cacheKey,
				tags.tags,
				playerMode.mode,
				catchup.describe()
		};
	}

	private void initDefaults() {
		name = "";
		tags = new TagSet();
		urlQuery = new StreamSource();
		epgInfo = new Playlist();
		viewMode = ChannelView.defaultView().getName();
		orderMode = SortMode.defaultMode().getName();
		iconBackground = IconBackground.defaultBackground().getName();
		// -1 is the sentinel for both refreshTime and internalEpgId; allowInternalEpg starts true
		// so the link only has to be set.
		refreshTime = -1;
		internalEpgId = -1;
		radio = false;
		normalizeIcon = false;
		showNumber = false;
		dashboard = false;
		allowInternalEpg = true;
		cacheKey = null;
		hash = 0;
		catchup = new Catchup();
		profile = new ProfileRef();
		playerMode = new PlayerMode();
		contentParams = new CacheInfo();
	}

	public Channel(Timeshift movie) {
		this();
		this.name = movie.url;
		this.urlQuery = movie.urlQuery;
		this.tags = movie.tags;
		// Converts hours to seconds in int arithmetic, e.g. 24 becomes 86400. Values above 596523
		// hours overflow.
		this.refreshTime = movie.hours * 60 * 60;
	}

	public Channel() {
		initDefaults();
	}
}
