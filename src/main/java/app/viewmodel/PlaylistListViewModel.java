/*
 * Holds the playlist list screen's state: a lazily created observable list, an optional tag filter
 * that chooses which query fills it, and a URL checker that tracks selection and processing.
 * Changing the filter or deleting a playlist reloads the list on a background thread. The mark and
 * reset methods stop the checker, change each playlist's sync state, and then restart the checker
 * or notify it.
 */
package app.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.List;

import app.core.UrlChecker;

import app.iptv.images.UrlCheckStatus;

import app.database.AppDatabase;

import app.epg2.SyncRecord;
import app.epg2.Channel;

import tasks.BackgroundTask;
import tasks.CallbackTask;

import dialogs.TagsSelectDialog;

import app.lifecycle.bridge.ObservableLiveData;

public class PlaylistListViewModel extends PlaceholderViewModel
{
	private ObservableLiveData<List<Channel>> playlists;
	private UrlChecker selection = new UrlChecker(false);
	/**
	 * Null or empty means no filter. Otherwise playlists are looked up by name using this text.
	 */
	private String             tagFilter;


	public LiveData<List<Channel>> getPlaylists()
	{
		if(playlists == null)
		{
			playlists = new ObservableLiveData<>();
			// The first access creates the list and starts the load. Later calls return the same
			// instance.
			loadPlaylists();
		}
		return playlists;
	}

	public void loadPlaylists()
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				if(TextUtils.isEmpty(tagFilter))
					playlists.postValue(AppDatabase.getDatabase().playlistDao().getPendingAlerts());
				else
					playlists.postValue(AppDatabase.getDatabase().playlistDao().findAlertsByName(tagFilter));
			}
		});
	}

	public void deletePlaylist(Channel playlist)
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				// The playlist and its reminders are removed by the same local id. A sync is then
				// scheduled and the list reloaded, all within one background job.
				AppDatabase.getDatabase().playlistDao().deleteAlert(playlist.getLocalId());
				AppDatabase.getDatabase().channelDao().clearRemindersFor(playlist.getLocalId());

				SyncModeSettings.scheduleDelayedSync();

				loadPlaylists();
			}
		});
	}


	public String getTagFilter()
	{
		return tagFilter;
	}

	public UrlChecker getSelection()
	{
		return selection;
	}

	public boolean hasPlaylists()
	{
		// Reads the field directly, so getPlaylists must have created it first.
		List<Channel> list = playlists.getValue();
		return list != null && list.size() > 0;
	}

	public boolean isSelectionMode()
	{
		return selection.hasPending();
	}

	public void showTagFilterDialog(final Activity activity)
	{
		CallbackTask.runAsync(new CallbackTask.Listener()
		{
			private List<String> tags;

			@Override
			public void onRun()
			{
				tags = AppDatabase.getDatabase().playlistDao().getAlertNames();
			}

			@Override
			public void onDone()
			{
				// Offers the tags collected from the comma-separated names. Picking one sets the
				// filter and reloads; creating a tag does nothing here.
				TagsSelectDialog.show(activity, activity.getString(R.string.option_view_tag), TagsSelectDialog.collectTags(tags, ","),
						false, new TagsSelectDialog.TagsSelectListener()
						{
							@Override
							public void onTagSelected(String tag)
							{
								setTagFilter(tag);
							}

							@Override
							public void onTagCreated(String text)
							{

							}
		});
			}
		});
	}

	public void clearSelection()
	{
		selection.stop();
	}


	public void setTagFilter(String tagFilter)
	{
		this.tagFilter = tagFilter;
		loadPlaylists();
	}

	public void markPlaylistsProcessed()
	{
		// Stopping first means the requests queued below start together. A list must already be
		// posted, since the loop reads it without a null check.
		selection.stop();

		for(Object item : getPlaylists().getValue())
		{
			if(item instanceof Channel)
			{
				Channel playlist = (Channel) item;
				selection.addRequest(playlist, playlist.urlQuery);

				// Marking happens as each playlist is queued, so the screen sees every queued
				// playlist as processed.
				playlist.syncState = UrlCheckStatus.processed;
			}
		}

		selection.start();
	}


	public void resetProcessedPlaylists()
	{
		selection.stop();

		// Unlike marking, this tolerates a list that has not been posted yet.
		if(getPlaylists().getValue() != null)
		{
			for(Object item : getPlaylists().getValue())
			{
				if(item instanceof Channel)
				{
					SyncRecord self = (Channel) item;
					if(self.syncState == UrlCheckStatus.processed)
					{
						self.syncState = UrlCheckStatus.idle;
					}
				}
			}

			// Notifies only after every processed state has been reset to idle.
			selection.notifyIdle();
		}
	}
}
