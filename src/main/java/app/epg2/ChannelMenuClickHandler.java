/*
 * Handles clicks in a channel's popup menu. Each menu ID either forwards to the selection
 * listener, opens another screen or dialog, or changes a field on the channel and saves it. Saves
 * run in the background, and when one finishes the shared done callback reports the same item and
 * menu ID to the listener.
 */
package app.epg2;

import androidx.appcompat.widget.PopupMenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.filebrowser.touch.ActivityTouchSelectFile;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchChoiceEpgChannel;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgPrograms;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchPlaylistChannel;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import app.callback.DoneCallback;
import app.epg.cache.EpgService;
import app.iptv.util.ParentControl;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.util.DialogHelper;
import app.util.StringUtils;

import app.cast.CastActivity;

import dialogs.BookmarkFolderDialog;

class ChannelMenuClickHandler implements PopupMenu.OnMenuItemClickListener
{
	/**
	 * showContextMenu passes the same object as both item and channel, so a change written to
	 * channel is also seen on the item given to the listener.
	 */
	final PlaylistChannel item;
	final PlaylistChannel.ItemSelectionListener listener;
	final PlaylistChannel channel;
	final Context context;
	final Fragment fragment;
	final EpgService epgService;
	/**
	 * EPG snapshot taken when the menu opened. It may be null and is only read for casting.
	 */
	final app.epg.cache.EpgByChannel channels;

	ChannelMenuClickHandler(PlaylistChannel item, PlaylistChannel.ItemSelectionListener listener, PlaylistChannel channel, Context context, Fragment fragment, EpgService epgService, app.epg.cache.EpgByChannel channels)
	{
		this.item = item;
		this.listener = listener;
		this.channel = channel;
		this.context = context;
		this.fragment = fragment;
		this.epgService = epgService;
		this.channels = channels;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		int resourceId = menuItem.getItemId();
		// Every saving case shares this callback, so the listener hears about a change only after
		// the database write has completed.
		final DoneCallback done = new DoneCallback()
		{
			@Override
			public void onDone()
			{
				listener.onItemSelected(item, resourceId);
			}
		};
		switch (resourceId)
		{
			case R.id.play:
			{
				listener.onItemSelected(item, resourceId);
				break;
			}
			case R.id.play_through:
			{
				// The mode is forced to "ask" only while onItemSelected runs, then put back. A
				// listener that reads the mode later sees the restored value.
				String prevPlayer = new String(item.playerModeConfig.mode);
				item.playerModeConfig.mode = "ask";
				listener.onItemSelected(item, resourceId);
				item.playerModeConfig.mode = prevPlayer;
				break;
			}
			case R.id.play_cast:
			{
				// Casting is skipped silently when the hosting activity is not a CastActivity.
				if (fragment.getActivity() instanceof CastActivity)
				{
					channel.castMedia((CastActivity) fragment.getActivity(), channels);
					listener.onItemSelected(item, resourceId);
				}
				break;
			}
			case R.id.clear_name:
			{
				channel.name = null;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.select_icon:
			{
				listener.onItemSelected(item, resourceId);
				// Request code 11001 tells the icon pick result apart from the EPG link pick,
				// which uses 11000.
				ActivityTouchSelectFile.startForResultFromFragment(fragment, 11001, context.getString(R.string.option_icon_select), "png,jpg,jpeg");
			}
			// no break: the current icon is cleared as well
			case R.id.clear_icon:
			{
				channel.iconUrl = "";
				channel.saveWithCallback(done);
				break;
			}
			case R.id.edit_name:
			{
				// The dialog is prefilled with the user name, or with the playlist name when that
				// is empty. An empty entry shows a toast and nothing is saved.
				DialogHelper.showTextInputDialogFromResources(context, R.string.option_editchannelname, R.string.playlistchannel_editchannelname_description, R.string.playlistchannel_channelname, R.string.save, R.string.cancel, StringUtils.firstNonEmpty(channel.name, channel.channelConfig.name), new DialogHelper.TextInputListener()
				{
					@Override
					public void onInputConfirmed(String input)
					{
						if (!TextUtils.isEmpty(input))
						{
							channel.name = input;
							channel.saveWithCallback(done);
						}
						else
							ToastExtended.showError(context, R.string.toast_empty_name);
					}

					@Override
					public void onCancel()
					{
					}
				});
				break;
			}
			case R.id.epgprogram:
			{
				// Nothing happens unless an EPG service exists and returns a cross ID for this
				// channel.
				if (epgService != null)
				{
					Long epgId = epgService.getCrossId(channel.channelId);
					if (epgId != null)
					{
						ActivityTouchEpgPrograms.start(context, epgId, item);
						listener.onItemSelected(item, resourceId);
					}
				}
				break;
			}
			case R.id.find_channel:
			{
				ActivityTouchSearchPlaylistChannel.start(context, item.getDisplayName());
				break;
			}
			case R.id.hide_channel:
			{
				channel.hidden = true;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.show_channel:
			{
				channel.hidden = false;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.dashboard_add:
			{
				channel.onDashboard = true;
				channel.saveWithCallback(done);
				// The dashboard refresh is posted right after the save is started, not after it
				// finishes.
				RefreshBus.post(RefreshEvent.refreshDashboard);
				break;
			}
			case R.id.dashboard_remove:
			{
				channel.onDashboard = false;
				channel.saveWithCallback(done);
				RefreshBus.post(RefreshEvent.refreshDashboard);
				break;
			}
			case R.id.globalbookmarks_remove:
			{
				channel.globalBookmarkId = -1;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.globalbookmarks_add:
			{
				// The folder dialog opens at folder 0. GlobalBookmarkCallback stores and saves the
				// chosen folder.
				new BookmarkFolderDialog(context, new GlobalBookmarkCallback(this, done)).show(0L);
				break;
			}
			case R.id.localbookmarks_remove:
			{
				channel.bookmarkedLocal = false;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.localbookmarks_add:
			{
				channel.bookmarkedLocal = true;
				channel.saveWithCallback(done);
				break;
			}
			case R.id.parentcontrol_on:
			{
				// Parental keys use the playlist name, not the user override, which matches the
				// checks in showContextMenu and openPlayerChecked.
				ParentControl.addKeys(done, item.channelConfig.name);
				break;
			}
			case R.id.parentcontrol_off:
			{
				ParentControl.removeKeys(done, item.channelConfig.name);
				break;
			}
			case R.id.reset_userdata:
			{
				channel.resetDefaults();
				channel.saveWithCallback(done);
				break;
			}
			case R.id.show_url:
			{
				channel.showUrlDialog(context);
				break;
			}
			case R.id.link_idepgchannel:
			{
				listener.onItemSelected(item, resourceId);
				ActivityTouchChoiceEpgChannel.start(fragment, context.getString(R.string.option_linkepg_add), 11000);
				break;
			}
			case R.id.unlink_idepgchannel:
			{
				// -1 and an empty ID are the unlinked values that hasEpgLink tests for. The EPG
				// service is restarted before the save is started.
				channel.epgSid = -1;
				channel.epgChannelId = "";
				if (epgService != null)
					epgService.restartService();
				channel.saveWithCallback(done);
				break;
			}
		}
		// Returns false for every item, including IDs not listed above.
		return false;
	}
}
