/*
 * Holds the channel list screen's state: a selected playlist id, two observable lists that are
 * loaded together off the main thread, and a filter service. Setting the playlist id reloads both
 * lists. getTitle looks the id up in the playlists list, so the title only shows a playlist name
 * after a load has posted that list. applyChannelFilter feeds every record to the filter service
 * on a background thread, and clearChannelFilter stops that service.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.epg.cache.EpgService;

import app.epg2.Playlist;
import app.epg2.Channel;

import app.database.AppDatabase;

import tasks.BackgroundTask;

import app.lifecycle.bridge.ObservableLiveData;

public class ChannelListViewModel extends ViewModel
{
	private ObservableLiveData<List>  channels;
	private ObservableLiveData<List>  playlists;
	private EpgService channelFilter = new EpgService();
	/**
	 * Zero means no playlist is selected: loadChannels then reads the full list, and getTitle
	 * falls back to the generic title string.
	 */
	private long             playlistId = 0;


	public String getTitle(Context context)
	{
		if(playlistId > 0)
		{
			// The playlists list is filled by loadChannels. If no entry's local id matches, the
			// loop falls through to the full-list title.
			for(Channel playlist : (List<Channel>) getPlaylists().getValue())
			{
				if(playlist.getLocalId() == playlistId)
				{
					return playlist.name;
				}
			}
		}

		return context.getString(R.string.full_list);
	}


	public void loadChannels()
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				List<Playlist> list;

				// The query is chosen by the current id, so a later setPlaylistId change only
				// takes effect through the reload it triggers.
				if(playlistId == 0)
					list = AppDatabase.getDatabase().channelDao().listPrograms();
				else
					list = AppDatabase.getDatabase().channelDao().listProgramsFromChannel(playlistId);

				Playlist.orderAndFilter(list);

				// This runs on a background thread, hence postValue. Observers of channels are
				// told before the playlists list is posted.
				getChannels().postValue(list);


				List<Channel> lists = AppDatabase.getDatabase().playlistDao().getPendingAlerts();
				getPlaylists().postValue(lists);
			}
		});
	}

	public ObservableLiveData<List> getChannels()
	{
		if(channels == null)
		{
			channels = new ObservableLiveData<>();
		}
		return channels;
	}

	public EpgService getChannelFilter()
	{
		return channelFilter;
	}
	public long getPlaylistId()
	{
		return playlistId;
	}

	public ObservableLiveData<List> getPlaylists()
	{
		if(playlists == null)
		{
			playlists = new ObservableLiveData<>();
		}
		return playlists;
	}

	public boolean hasChannels()
	{
		// False until a load has posted a list, and also when the posted list is empty.
		return channels != null && channels.getValue() != null && channels.getValue().size() > 0;
	}

	public void applyChannelFilter()
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				// The filter is always built from the unfiltered full record set, whatever
				// playlist is selected.
				List<Playlist> recs = AppDatabase.getDatabase().channelDao().listPrograms();
				app.model.Playlist playlist = app.model.Playlist.fromList(recs);

				channelFilter.setChannelSource(playlist, -1L);
			}
		});
	}

	public void setPlaylistId(long playlistId)
	{
		this.playlistId = playlistId;
		// Each call reloads, even when the id is unchanged.
		loadChannels();
	}


	public void clearChannelFilter()
	{
		channelFilter.stopService();
	}
}
