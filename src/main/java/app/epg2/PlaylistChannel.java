/*
 * Models one playlist channel as a Gson-mapped sync item, with user overrides such as name, icon,
 * bookmarks, EPG link and aspect stored beside the playlist data held in channelConfig. Most
 * getters resolve a value by taking the user override first and the playlist value second.
 * showContextMenu builds the channel's popup menu and hands clicks to ChannelMenuClickHandler,
 * which edits this object and saves it through the background save methods here. Playback starts
 * at play or openPlayerChecked, which asks for the parental PIN when needed, then openPlayer picks
 * a player by its type string. The class also exports an M3U entry and builds Cast media info.
 */
package app.epg2;

import androidx.appcompat.widget.PopupMenu;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.player.ActivityExoPlayer;
import com.calrinor.lazyiptvdeluxe.player.ActivityMediaPlayer;

import java.util.ArrayList;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import app.epg.cache.ChannelIdList;
import app.epg.cache.EpgService;

import app.iptv.prefs.AppSettings;
import app.iptv.util.ParentControl;

import app.catchup.Catchup;
import app.catchup.ChannelTimeUtils;
import app.catchup.CatchupMode;

import app.model.StreamSource;
import app.model.PlayerMode;
import app.model.ChannelRecord;
import app.model.Playlist;

import app.database.AppDatabase;

import tasks.BackgroundTask;
import tasks.CallbackTask;

import app.callback.DoneCallback;
import app.callback.ValueCallback;

import app.cast.CastActivity;

import dialogs.PlayerChooserDialog;

import app.sync.model.SyncRecord;

import app.util.DialogHelper;
import app.util.StringUtils;
import app.util.VideoIntentLauncher;

import media.player.ScaleMode;

public class PlaylistChannel extends SyncItem
{
	public interface ItemSelectionListener
	{
		boolean onItemSelected(PlaylistChannel item, int menuId);
	}

	/**
	 * Key for EPG lookups (epg.get, containsKey, getCrossId) and for isSameChannel.
	 */
	@SerializedName("id") public long channelId;
	@SerializedName("sid_playlist") public long playlistId;
	/**
	 * User override of the name. When it is empty, getDisplayName falls back to
	 * channelConfig.name.
	 */
	@SerializedName("user_name") public String name;
	@SerializedName("user_icon_url") public String iconUrl;
	@SerializedName("user_bookmark_local") public boolean bookmarkedLocal;
	@SerializedName("user_ishide") public boolean hidden;
	/**
	 * -1 means no global bookmark, as tested by hasGlobalBookmark and set by resetBookmarks.
	 */
	@SerializedName("user_bookmark_global") public long globalBookmarkId;
	@SerializedName("user_order_group") public int groupOrder;
	@SerializedName("user_bookmark_list_order") public int bookmarkListOrder;
	@SerializedName("user_bookmark_order") public int bookmarkOrder;
	@SerializedName("user_order") public int order;
	@SerializedName("user_order_local") public int localOrder;
	@SerializedName("user_use_count") public int useCount;
	@SerializedName("user_use_time") public long useTime;
	/**
	 * Together with epgChannelId this forms the manual EPG link. -1 means unlinked.
	 */
	@SerializedName("user_sid_epg") public long epgSid;
	@SerializedName("user_isdashboard") public boolean onDashboard;
	@SerializedName("user_id_epgchannel") public String epgChannelId;
	@SerializedName("channel_con") public ChannelRecord channelConfig = new ChannelRecord();
	@SerializedName("catchup_con") public Catchup catchupConfig = new Catchup();
	@SerializedName("urlquery_con") public StreamSource urlQueryConfig = new StreamSource();
	@SerializedName("playermode_con") public PlayerMode playerModeConfig = new PlayerMode();

	@SerializedName("tvg_id") public String tvgId = "";
	@SerializedName("tvg_name") public String tvgName = "";
	@SerializedName("group_title") public String groupTitle = "";

	@SerializedName("user_catchupstate") public int catchupState;
	/**
	 * The only private field. It is still serialized and is read and written through getCanModify
	 * and setCanModify.
	 */
	@SerializedName("can_modify") private boolean canModify;
	@SerializedName("number_channel") public int channelNumber;
	@SerializedName("user_aspect") public String aspect;

	/**
	 * resetDefaults runs first, so orders start at Integer.MAX_VALUE and the EPG link and bookmark
	 * are unset. Gson calls this no-arg constructor, so fields missing from the JSON keep these
	 * defaults.
	 */
	public PlaylistChannel()
	{
		resetDefaults();
		catchupState = -1;
		canModify = true;
		channelNumber = 0;
		aspect = "";
	}

	private String formatAttribute(String name, String value)
	{
		return StringUtils.buildQueryParam("\"", " ", name, value);
	}

	/**
	 * Returns null after printing the stack trace when Gson throws, so callers must check for
	 * null.
	 */
	public static PlaylistChannel fromJson(JsonElement data)
	{
		PlaylistChannel result = null;
		try
		{
			result = new Gson().fromJson(data, PlaylistChannel.class);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hashes the playlist ID, the playlist name and the stream URL, so renaming through the name
	 * field does not change the ID. openPlayer stores this ID as the last played channel.
	 */
	@Override
	public long getLocalId()
	{
		return SyncRecord.hashString(StringUtils.concatNonEmpty(String.valueOf(playlistId), channelConfig.name, urlQueryConfig.url));
	}

	/**
	 * Only user-editable fields are hashed. Changes inside channelConfig, groupOrder and
	 * localOrder do not change the hash.
	 */
	@Override
	protected Object[] getHashFields()
	{
		return new Object[] { name, iconUrl, hidden, bookmarkedLocal, globalBookmarkId, bookmarkOrder, bookmarkListOrder, useTime, useCount, order, epgSid, epgChannelId, onDashboard, catchupState, aspect };
	}

	/**
	 * False only when every listed user field is still at its default. Setting any one of them,
	 * for example hidden = true, makes it true. Of the usage stats only useTime is checked, not
	 * useCount.
	 */
	@Override
	public boolean isSyncable()
	{
		return !(TextUtils.isEmpty(name) && TextUtils.isEmpty(iconUrl) && !hidden && !bookmarkedLocal && !SyncItem.isValidSyncId(globalBookmarkId) && order == Integer.MAX_VALUE && order == Integer.MAX_VALUE && bookmarkListOrder == Integer.MAX_VALUE && !SyncItem.isValidSyncId(epgSid) && TextUtils.isEmpty(epgChannelId) && !onDashboard && useTime <= 0 && TextUtils.isEmpty(aspect));
	}

	/**
	 * openPlayer passes 0 as catchupTime. ensureFallback supplies the catchup settings used to
	 * turn the stream URL into a catchup URL.
	 */
	public String buildCatchupUrl(Program epgProgram, long catchupTime)
	{
		ChannelTimeUtils zonedTimeFormatter = new ChannelTimeUtils();
		return zonedTimeFormatter.resolveUrl(urlQueryConfig.url, catchupConfig.ensureFallback(), epgProgram, catchupTime);
	}

	/**
	 * Counts as a use, which may save the channel. The subtitle is the title and time of the first
	 * program in the EPG list for this channel. The stream URL is sent as a buffered stream.
	 */
	public void castMedia(CastActivity activity, app.epg.cache.EpgByChannel epg)
	{
		markUsed();
		ArrayList<Program> programs = epg!=null?epg.get(channelId):null;
		MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		metadata.putString(MediaMetadata.KEY_TITLE, getDisplayName());
		if(programs!=null&&programs.size()>0)
			metadata.putString(MediaMetadata.KEY_SUBTITLE, programs.get(0).getTitleWithTime());
		if(!TextUtils.isEmpty(resolveIconUrl(epg)))
			metadata.addImage(new WebImage(Uri.parse(resolveIconUrl(epg))));
		MediaInfo media = new MediaInfo.Builder(urlQueryConfig.url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata).build();
		activity.setMediaInfo(media);
	}


	public boolean isSameChannel(PlaylistChannel c)
	{
		return c!=null && channelId==c.channelId;
	}

	public void showUrlDialog(Context context)
	{
		DialogHelper.showConfirmDialog(context, getDisplayName(), urlQueryConfig.url, context.getString(R.string.copyclipboard), context.getString(R.string.close), new DialogHelper.ConfirmListener()
		{
			@Override
			public void onConfirm()
			{
				StringUtils.copyToClipboard(context, getDisplayName(), urlQueryConfig.url);
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	public String getIconUrl()
	{
		return resolveIconUrl(null);
	}

	/**
	 * Example: 3 catchup days gives 3 × 86400000 = 259200000 ms. Without catchup the result is 0.
	 */
	public long getCatchupMillis()
	{
		long result = 0;
		if (hasCatchup())
			result = catchupConfig.ensureFallback().getCatchupDays() * 86400000L;
		return result;
	}

	/**
	 * Order of precedence: the user icon first, then the EPG map icon, but only when the channel
	 * has a manual EPG link or no playlist icon, then the playlist icon. A linked channel
	 * therefore shows the EPG icon even when the playlist has its own icon.
	 */
	public String resolveIconUrlFromMap(ChannelIdList epg)
	{
		String result = !TextUtils.isEmpty(iconUrl) ? iconUrl : null;
		if (result == null)
		{
			if ((hasEpgLink() || TextUtils.isEmpty(channelConfig.iconUrl)) && epg != null)
			{
				String epgIcon = epg.get(channelId);
				if (!TextUtils.isEmpty(epgIcon))
					result = epgIcon;
			}
			if (TextUtils.isEmpty(result))
				result = channelConfig.iconUrl;
		}
		return result;
	}

	/**
	 * Same order of precedence as resolveIconUrlFromMap, with the EPG value read through
	 * getNameForId on the per-channel cache. getIconUrl passes null, so only the user and playlist
	 * icons apply.
	 */
	public String resolveIconUrl(app.epg.cache.EpgByChannel epg)
	{
		String result = !TextUtils.isEmpty(iconUrl) ? iconUrl : null;
		if (result == null)
		{
			if ((hasEpgLink() || TextUtils.isEmpty(channelConfig.iconUrl)) && epg != null)
			{
				String epgIcon = epg.getNameForId(channelId);
				if (!TextUtils.isEmpty(epgIcon))
					result = epgIcon;
			}
			if (TextUtils.isEmpty(result))
				result = channelConfig.iconUrl;
		}
		return result;
	}

	public String getDisplayName()
	{
		return StringUtils.firstNonEmpty(name, channelConfig.name);
	}

	public boolean getCanModify()
	{
		return canModify;
	}

	/**
	 * Hash of the playlist name, or 0 when the config or the name is missing.
	 */
	public int getEpgIdHash()
	{
		return channelConfig != null && !TextUtils.isEmpty(channelConfig.name) ? channelConfig.name.hashCode() : 0;
	}

	/**
	 * Current time minus the catchup window length. With no catchup this is simply now.
	 */
	public long getTimeSinceUse()
	{
		return BaseApplication.now() - getCatchupMillis();
	}

	/**
	 * The name and the URL are joined with no separator, and either one may be missing.
	 */
	public int getIdentityHash()
	{
		StringBuilder builder = new StringBuilder();
		if (channelConfig != null && !TextUtils.isEmpty(channelConfig.name))
			builder.append(channelConfig.name);
		if (!TextUtils.isEmpty(urlQueryConfig.url))
			builder.append(urlQueryConfig.url);
		return builder.toString().hashCode();
	}

	public PlayerMode copyPlayerModeConfig()
	{
		return new PlayerMode(getPlayerMode());
	}

	/**
	 * Builds an #EXTINF line followed by ",name", a newline and the stream URL. The logo is the
	 * playlist icon, while the title is the display name with the user override. tvg-rec is
	 * written only for state 0 or 1, and catchup_days only when it is positive.
	 */
	public String toM3uEntry()
	{
		StringBuilder info = new StringBuilder();
		info.append("#EXTINF:-1");
		info.append(formatAttribute("tvg-id", tvgId));
		info.append(formatAttribute("tvg-name", tvgName));
		info.append(formatAttribute("tvg-logo", channelConfig.iconUrl));
		if (catchupConfig.catchupState > -1)
			switch (catchupConfig.catchupState)
			{
				case 0:
					info.append(formatAttribute("tvg-rec", "0"));
					break;
				case 1:
					info.append(formatAttribute("tvg-rec", "1"));
					break;
			}
		if (!TextUtils.isEmpty(catchupConfig.catchupMode))
			info.append(formatAttribute("catchup-type", CatchupMode.fromName(catchupConfig.catchupMode).getKey()));
		if (catchupConfig.catchupDays > 0)
			info.append(formatAttribute("catchup_days", String.valueOf(catchupConfig.catchupDays)));
		if (!TextUtils.isEmpty(catchupConfig.catchupTemplate))
			info.append(formatAttribute("catchup_template", catchupConfig.catchupTemplate));
		if (!TextUtils.isEmpty(groupTitle))
			info.append(formatAttribute("group-title", groupTitle));
		return (info.append(",").append(getDisplayName()).append("\n").append(urlQueryConfig.url)).toString();
	}

	public String getPlayerMode()
	{
		return playerModeConfig.mode;
	}

	public String getStreamUrl()
	{
		return urlQueryConfig.url;
	}

	/**
	 * Goes through the parental check and plays live, with no program.
	 */
	public void play(Context context, Playlist playlist, String playerType)
	{
		openPlayerChecked(context, playlist, playerType, null);
	}

	public boolean hasGlobalBookmark()
	{
		return globalBookmarkId != -1;
	}

	/**
	 * A per-channel aspect wins. When it is empty, the app-wide player aspect is used.
	 */
	public ScaleMode getAspect()
	{
		return !TextUtils.isEmpty(aspect) ? ScaleMode.fromName(aspect) : AppSettings.getPlayerAspect();
	}

	public String getPlainName()
	{
		return getPrefixedName(false);
	}

	/**
	 * Example: channelNumber 5 with display name "News" gives "5. News".
	 */
	public String getPrefixedName(boolean withNumbers)
	{
		String name = StringUtils.firstNonEmpty(this.name, channelConfig.name);
		return withNumbers ? (String.valueOf(channelNumber)).concat(". ").concat(name) : name;
	}

	public boolean hasCatchup()
	{
		return catchupConfig != null && catchupConfig.isCatchupEnabled();
	}

	public boolean isProgramCatchupable(Program program)
	{
		return catchupConfig.isCatchupAvailable(program);
	}

	/**
	 * Both parts are needed. An ID with epgSid -1 counts as unlinked.
	 */
	public boolean hasEpgLink()
	{
		return !TextUtils.isEmpty(epgChannelId) && epgSid != -1;
	}

	/**
	 * The time must fall in (now − days × 86400000, now]. With 2 days, a time exactly 48 h ago is
	 * outside and 47 h ago is inside. Future times are always outside.
	 */
	public boolean isInCatchupWindow(long time)
	{
		boolean result = false;
		if (hasCatchup())
		{
			long now = BaseApplication.now();
			result = time > now - (catchupConfig.ensureFallback().getCatchupDays() * 86400000L) && time <= now;
		}
		return result;
	}

	/**
	 * The EPG snapshot is read once from the live data and handed to the click handler. Each pair
	 * of toggle items hides the option that matches the current state: a hidden channel, for
	 * example, shows only show_channel. The parental items appear only when the name is
	 * key-locked, and on or off is chosen by whether the key is already listed. The popup's own
	 * MenuBuilder goes to MenuPopupHelper, which forces the icons to show, and the listener set on
	 * the popup handles the clicks.
	 */
	@SuppressLint("RestrictedApi")
	public void showContextMenu(final View anchor, final Fragment fragment, EpgService epgService, final ItemSelectionListener listener)
	{
		final Context context = anchor.getContext();
		app.epg.cache.EpgByChannel epg = epgService != null ? epgService.getEpgLiveData().getValue() : null;
		PopupMenu popup = new PopupMenu(context, anchor);
		popup.inflate(R.menu.option_touch_playlistchannel);
		Menu menu = popup.getMenu();
		menu.findItem(R.id.clear_name).setVisible(!TextUtils.isEmpty(name));
		menu.findItem(R.id.clear_icon).setVisible(!TextUtils.isEmpty(iconUrl));
		menu.findItem(hidden ? R.id.hide_channel : R.id.show_channel).setVisible(false);
		menu.findItem(bookmarkedLocal ? R.id.localbookmarks_add : R.id.localbookmarks_remove).setVisible(false);
		menu.findItem(hasGlobalBookmark() ? R.id.globalbookmarks_add : R.id.globalbookmarks_remove).setVisible(false);
		menu.findItem(R.id.dashboard_add).setVisible(!onDashboard);
		menu.findItem(R.id.dashboard_remove).setVisible(onDashboard);
		menu.findItem(R.id.epgprogram).setVisible(epg != null && epg.containsKey(channelId));
		boolean hasEpg = hasEpgLink();
		menu.findItem(R.id.link_idepgchannel).setVisible(!hasEpg);
		menu.findItem(R.id.unlink_idepgchannel).setVisible(hasEpg);
		boolean keyLocked = ParentControl.isKeyLocked(channelConfig.name);
		boolean keyListed = ParentControl.hasKey(channelConfig.name);
		menu.findItem(R.id.parentcontrol_on).setVisible(keyLocked && !keyListed);
		menu.findItem(R.id.parentcontrol_off).setVisible(keyLocked && keyListed);

		MenuHelper.setIconsVisible(menu, true);

		popup.setOnMenuItemClickListener(new ChannelMenuClickHandler(this, listener, this, context, fragment, epgService, epg));
		MenuHelper.setIconsVisible(menu, true);
		MenuPopupHelper optionsHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), anchor);

		optionsHelper.setForceShowIcon(true);
		optionsHelper.show();
	}

	/**
	 * Also puts both bookmark orders back to Integer.MAX_VALUE.
	 */
	public void resetBookmarks()
	{
		globalBookmarkId = -1;
		bookmarkListOrder = bookmarkOrder = Integer.MAX_VALUE;
	}

	/**
	 * The last played ID is stored before any player starts. The two internal players receive the
	 * visible playlist and the program. "ask" and "" mark the channel as used and show the chooser
	 * only when AppSettings.isNotModeApp holds; the chosen type then re-enters through
	 * openPlayerChecked. Any other string opens an external player with the catchup URL at time 0
	 * when a program is given, otherwise with the live URL.
	 */
	public void openPlayer(Context context, Playlist playlist, String playerType, Program epgProgram)
	{
		AppSettings.setBootLastPlayedChannel(getLocalId());
		Playlist visiblePlaylist = playlist.getVisible();
		switch (playerType)
		{
			case "internal_mediaplayer":
				ActivityMediaPlayer.startPlayer(context, this, visiblePlaylist, epgProgram);
				break;
			case "internal_exo":
				ActivityExoPlayer.startPlayer(context, this, visiblePlaylist, epgProgram);
				break;
			case "ask":
			case "":
				markUsed();
				if (AppSettings.isNotModeApp())
					PlayerChooserDialog.showInternalAndExternal(context, context.getString(R.string.player_video_play_through), new ValueCallback()
					{
						@Override
						public void onValue(Object value)
						{
							openPlayerChecked(context, visiblePlaylist, (String) value, epgProgram);
						}
					});
				break;
			case "default":
				markUsed();
				String url = epgProgram != null ? buildCatchupUrl(epgProgram, 0) : getStreamUrl();
				VideoIntentLauncher.openUrlInVideoPlayer(context, url, R.string.player_error);
				break;
			default:
				markUsed();
				url = epgProgram != null ? buildCatchupUrl(epgProgram, 0) : getStreamUrl();
				VideoIntentLauncher.openWithPlayer(context, playerType, url, R.string.player_error);
		}
	}

	/**
	 * A PIN is asked for only when parental control is active and this playlist name has a key. On
	 * failure nothing happens.
	 */
	public void openPlayerChecked(final Context context, final Playlist playlist, final String playerType, final Program epgProgram)
	{
		if (ParentControl.isActive() && ParentControl.hasKey(this.channelConfig.name))
		{
			ParentControl.requirePin(context, new ParentControl.PinCallback()
			{
				@Override
				public void onSuccess()
				{
					openPlayer(context, playlist, playerType, epgProgram);
				}

				@Override
				public void onFailure()
				{
				}
			});
		}
		else
			openPlayer(context, playlist, playerType, epgProgram);
	}

	/**
	 * The link is applied only when both extras are valid. Otherwise nothing is saved and the
	 * callback is never called.
	 */
	public void applyEpgIntent(Intent data, DoneCallback callback)
	{
		long epgSid = data.getLongExtra("id_epg", -1);
		String epgId = data.getStringExtra("id_epgchannel");
		if (epgSid != -1 && !TextUtils.isEmpty(epgId))
		{
			this.epgSid = epgSid;
			this.epgChannelId = epgId;
			saveWithCallback(callback);
		}
	}

	public void resetUseStats()
	{
		useTime = 0;
		useCount = 0;
	}

	public void setCanModify(boolean can)
	{
		canModify = can;
	}

	public void setAspect(ScaleMode aspect)
	{
		this.aspect = aspect.name();
	}

	/**
	 * Copies the user fields and syncTime. It leaves channelConfig, playlistId, groupOrder,
	 * localOrder and canModify as they are. A null argument is ignored.
	 */
	public void copyFrom(PlaylistChannel channel)
	{
		if (channel != null)
		{
			this.channelId = channel.channelId;
			this.name = channel.name;
			this.iconUrl = channel.iconUrl;
			this.globalBookmarkId = channel.globalBookmarkId;
			this.bookmarkedLocal = channel.bookmarkedLocal;
			this.bookmarkListOrder = channel.bookmarkListOrder;
			this.bookmarkOrder = channel.bookmarkOrder;
			this.hidden = channel.hidden;
			this.order = channel.order;
			this.epgSid = channel.epgSid;
			this.epgChannelId = channel.epgChannelId;
			this.onDashboard = channel.onDashboard;
			this.useTime = channel.useTime;
			this.useCount = channel.useCount;
			this.catchupState = channel.catchupState;
			this.aspect = channel.aspect;
			this.syncTime = channel.syncTime;
		}
	}

	/**
	 * Fire-and-forget save. The synchronized lock covers only scheduling the job, not the database
	 * write.
	 */
	public synchronized void saveAsync()
	{
		final PlaylistChannel item = this;
		BackgroundTask.runAsync(new BackgroundTask.Job()
		{
			@Override
			public void run()
			{
				AppDatabase.getDatabase().channelDao().saveReminder(item);
			}
		});
	}

	/**
	 * callback.onDone is called without a null check once the save has finished, so callers must
	 * pass a non-null callback.
	 */
	public void saveWithCallback(final DoneCallback callback)
	{
		final PlaylistChannel item = this;
		CallbackTask.runAsync(new CallbackTask.Listener()
		{
			@Override
			public void onRun()
			{
				AppDatabase.getDatabase().channelDao().saveReminder(item);
			}

			@Override
			public void onDone()
			{
				callback.onDone();
			}
		});
	}

	public void markUsed()
	{
		recordUse(true);
	}

	/**
	 * Does nothing when history saving is off. Otherwise it increments the count, stamps the time
	 * and saves in the background when save is true.
	 */
	public synchronized void recordUse(boolean save)
	{
		if (AppSettings.isHistorySaveEnabled())
		{
			useCount++;
			useTime = BaseApplication.now();
			if (save)
				saveAsync();
		}
	}

	/**
	 * Also clears the sync state, bookmarks and usage stats. It leaves onDashboard, catchupState
	 * and channelConfig unchanged.
	 */
	public void resetDefaults()
	{
		this.name = "";
		this.iconUrl = "";
		this.hidden = false;
		this.bookmarkedLocal = false;
		this.order = Integer.MAX_VALUE;
		this.localOrder = Integer.MAX_VALUE;
		this.groupOrder = Integer.MAX_VALUE;
		this.epgSid = -1;
		this.epgChannelId = "";
		this.aspect = "";
		resetSyncState();
		resetBookmarks();
		resetUseStats();
	}

	public static final class Builder
	{
		private PlaylistChannel channel;

		public Builder()
		{
			channel = new PlaylistChannel();
		}

		public PlaylistChannel build()
		{
			return channel;
		}

		/**
		 * Sets the playlist name and its lower-case copy, so id must not be null.
		 */
		public Builder setEpgId(String id)
		{
			channel.channelConfig.name = id;
			channel.channelConfig.lowerName = id.toLowerCase();
			return this;
		}
	}
}
