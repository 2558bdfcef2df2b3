/*
 * Builds the dashboard menu from saved dashboard records, merges in playlists, providers and
 * channels read from the database, and publishes the result as an observable list. loadMenu runs
 * on a background thread: it first builds a cross index for the playlist filter, then posts what
 * buildMenuItems returns. The other methods either edit the published list in place and republish
 * it, or persist order and per-item dashboard flags in the background. getPlaylistFilter reads
 * cross data that only exists after loadMenu has run at least once.
 */
package app.viewmodel;

import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.iptv.prefs.AppSettings;

import app.epg.cache.EpgCrossData;
import app.epg.cache.ChannelIdList;

import app.dashboard.DashboardItem;

import app.model.DashboardSection;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import app.database.AppDatabase;

import app.epg2.ChannelRecord;
import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;
import app.epg2.PlaylistChannel;
import app.epg2.Playlist;
import app.epg2.Channel;
import app.epg2.Group;

import tasks.BackgroundTask;

import app.iptv.util.ParentControl;

import app.lifecycle.bridge.ObservableLiveData;

public class MenuViewModel extends PlaceholderViewModel
{
	private ObservableLiveData<List<DashboardItem>> menuItems;
	/**
	 * Created by the first loadMenu run and reused after that.
	 */
	private EpgCrossData   playlistFilter;

	private ArrayList<DashboardItem> buildMenuItems()
	{
		ArrayList<DashboardItem> menuItems = new ArrayList<>();
		// Records which fixed sections were added from saved records, so the forced defaults below
		// are not added twice. Playlist, provider and channel items are not recorded here.
		HashSet<String>        allTypes = new HashSet<>();

		List<Group> playlists     = AppDatabase.getDatabase().playlistDao().getAlertSummaries();
		// Keyed by local id. A saved record claims its entry by removing it, so whatever is left
		// afterwards has no saved record and is appended at the end.
		HashMap<Long, Group>      playlistMap = new HashMap<>();

		for(Group playlist : playlists)
		{
			playlistMap.put(playlist.getLocalId(), playlist);
		}



		List<CounterRecord>   providers = AppDatabase.getDatabase().providerDao().getChannelsWithPrograms();
		// Same claiming scheme as the playlist map, for providers.
		HashMap<Long, CounterRecord> providerMap = new HashMap<>();
		for(CounterRecord provider : providers)
		{
			providerMap.put(provider.getLocalId(), provider);
		}


		List<Playlist> streams   = AppDatabase.getDatabase().channelDao().listAllSchedules();
		streams = Playlist.orderAndFilter(streams);
		// Same claiming scheme, built from the ordered and filtered channel list, so filtered-out
		// channels can never appear.
		HashMap<Long, Playlist> streamMap = new HashMap<>();
		for(Playlist stream : streams)
		{
			streamMap.put(stream.getLocalId(), stream);
		}


		List<ChannelRecord> entities;

		// The setting picks between the sorted and the unsorted query for saved entries.
		if(AppSettings.isNotModeApp())
			entities = AppDatabase.getDatabase().dashboardDao().getAllSorted();
		else
			entities = AppDatabase.getDatabase().dashboardDao().getAllEntries();


		// A null result leaves only the forced defaults and the unclaimed items.
		if(entities != null)
		for(ChannelRecord entity : entities)
		{
			DashboardSection section = entity.toTypeObject();
			// Records whose type maps to no section are skipped.
			if(section == null)
				continue;

			switch(section)
			{
				case playlist:
					Group playlist = playlistMap.get(entity.dataId);
					if(playlist != null)
					{
						menuItems.add(new DashboardItem(DashboardSection.playlist, playlist));
						// Removing the claimed entry means a second saved record for the same
						// playlist finds nothing and adds no duplicate, and the trailing loop does
						// not add it again.
						playlistMap.remove(playlist.getLocalId());
					}
					break;

				case epg:
					CounterRecord provider = providerMap.get(entity.dataId);
					if(provider != null)
					{
						menuItems.add(new DashboardItem(DashboardSection.epg, provider));
						providerMap.remove(entity.dataId);
					}
					break;


				case channel:

					Playlist stream = streamMap.get(entity.dataId);
					if(stream != null)
					{
						menuItems.add(new DashboardItem(DashboardSection.channel, stream));
						streamMap.remove(entity.dataId);
					}
					break;


				case sync:

					// Sync and parent control only appear while their feature is on, so a saved
					// record for a disabled feature is dropped.
					if(SyncModeSettings.isSyncEnabled())
					{
						menuItems.add(new DashboardItem(section));
						allTypes.add(section.toString());
					}

					break;

				case parentcontrol:

					if(ParentControl.isEnabled())
					{
						menuItems.add(new DashboardItem(section));
						allTypes.add(section.toString());
					}

					break;

				// Premium records never produce an item.
				case premium:

					break;


				default:
					// Every other section is added as a plain item and marked present.
					menuItems.add(new DashboardItem(section));
					allTypes.add(section.toString());
			}

		}


		//Add default elements (force):
		if(!allTypes.contains(DashboardSection.listplaylist.name()))
			menuItems.add(0, new DashboardItem(DashboardSection.listplaylist));
		// Each missing default is inserted at index 0, so the last one inserted ends up first.
		// With none saved and both features on, the menu starts settings, history, bookmarks,
		// parentcontrol, sync, listepg, listplaylist, followed by the saved items.
		if(!allTypes.contains(DashboardSection.listepg.name()))
			menuItems.add(0, new DashboardItem(DashboardSection.listepg));


		if(SyncModeSettings.isSyncEnabled())
			if(!allTypes.contains(DashboardSection.sync.name()))
				menuItems.add(0, new DashboardItem(DashboardSection.sync));

		if(ParentControl.isEnabled())
			if(!allTypes.contains(DashboardSection.parentcontrol.name()))
				menuItems.add(0, new DashboardItem(DashboardSection.parentcontrol));


		if(!allTypes.contains(DashboardSection.bookmarks.name()))
			menuItems.add(0, new DashboardItem(DashboardSection.bookmarks));

		if(!allTypes.contains(DashboardSection.history.name()))
			menuItems.add(0, new DashboardItem(DashboardSection.history));


		if(!allTypes.contains(DashboardSection.settings.name()))
			menuItems.add(0, new DashboardItem(DashboardSection.settings));


		// Items without a saved dashboard entry go last
		for(Long key : playlistMap.keySet())
		{
			// HashMap iteration order is undefined, so these trailing items have no stable order
			// from one load to the next.
			menuItems.add(new DashboardItem(DashboardSection.playlist, playlistMap.get(key)));
		}
		for(Long key : providerMap.keySet())
		{
			menuItems.add(new DashboardItem(DashboardSection.epg, providerMap.get(key)));
		}
		for(Long key : streamMap.keySet())
		{
			menuItems.add(new DashboardItem(DashboardSection.channel, streamMap.get(key)));
		}


		return menuItems;
	}


	public boolean hasMenuItems()
	{
		List<DashboardItem> list = getMenuItems().getValue();
		return list != null && list.size() > 0;
	}


	/**
	 * Inserts at the front, then republishes the same list object with setValue. Returns false
	 * when no menu has been published yet.
	 */
	public boolean addMenuItem(DashboardItem item, int targetIndex)
	{
		List<DashboardItem> menuItems = getMenuItems().getValue();
		if(menuItems != null)
		{
			menuItems.add(0, item);
			getMenuItems().setValue(menuItems);
			return true;
		}
		return false;
	}


	public void loadMenu()
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				// The cross data survives reloads; it is created once, on the first run.
				if(playlistFilter == null)
				{
					playlistFilter = new EpgCrossData(-1L);
				}

				List<Playlist> streams   = AppDatabase.getDatabase().channelDao().listAllSchedules();
				// The index is built from the unfiltered schedules, while buildMenuItems reads
				// them again and filters them.
				playlistFilter.buildCrossIndex(streams);


				getMenuItems().postValue(buildMenuItems());
			}
		});
	}


	/**
	 * Returns the clickable sections missing from the given list, in enum declaration order. A
	 * null list yields an empty result.
	 */
	public ArrayList<DashboardSection> getAvailableTypes(List<DashboardItem> list)
	{
		ArrayList<DashboardSection> array = new ArrayList<>();

		if(list != null)
		{
			HashSet<DashboardSection> hashTypes = new HashSet<>();

			for(DashboardItem entity : list)
			{
				hashTypes.add(entity.getSection());
			}

			for(DashboardSection type : DashboardSection.values())
			{
				if(type.isClickable())
				if(!hashTypes.contains(type))
				{
					array.add(type);
				}
			}
		}

		return array;
	}


	/**
	 * Returns the first item of that section, or null when there is none or nothing has been
	 * published.
	 */
	public DashboardItem findMenuItem(DashboardSection type)
	{
		List<DashboardItem> menuItems = getMenuItems().getValue();
		if(menuItems != null)
			for(DashboardItem item : menuItems)
			if(item.getSection() == type)
				return item;

		return null;
	}

	public ObservableLiveData<List<DashboardItem>> getMenuItems()
	{
		if(menuItems == null)
		{
			menuItems = new ObservableLiveData<>();
		}
		return menuItems;
	}

	public ChannelIdList getPlaylistFilter()
	{
		return playlistFilter.getChannelNames();
	}


	/**
	 * Raw list because the payload type differs by section. Payloads keep the order of the items.
	 */
	public ArrayList getIdsByType(List<DashboardItem> items, DashboardSection type)
	{
		ArrayList payloads = new ArrayList<>();

		for(DashboardItem item : items)
		{
			if(item.getSection() == type)
			{
				payloads.add(item.getPayload());
			}
		}

		return payloads;
	}

	/**
	 * Keeps list order, which is what saveMenuOrder relies on to store the on-screen order.
	 */
	public ArrayList<ChannelRecord> toEntities(List<DashboardItem> list)
	{
		ArrayList<ChannelRecord> out = new ArrayList<>();

		for(DashboardItem selfItem : list)
		{
			out.add(selfItem.toSnapshot());
		}

		return out;
	}


	public boolean hasMenuType(DashboardSection section)
	{
		return findMenuItem(section) != null;
	}

	/**
	 * A fixed starter set that does not touch the database. Feature-gated sections are appended
	 * only while enabled.
	 */
	public List<DashboardItem> getDefaultMenuItems()
	{
		List<DashboardItem> list = new ArrayList<>();

		list.add(new DashboardItem(DashboardSection.bookmarks));
		list.add(new DashboardItem(DashboardSection.history));
		list.add(new DashboardItem(DashboardSection.listplaylist));
		list.add(new DashboardItem(DashboardSection.listepg));
		list.add(new DashboardItem(DashboardSection.search_channel));
		list.add(new DashboardItem(DashboardSection.search_program));
		list.add(new DashboardItem(DashboardSection.wizard));

		if(ParentControl.isEnabled())
			list.add(new DashboardItem(DashboardSection.parentcontrol));

		if(SyncModeSettings.isSyncEnabled())
			list.add(new DashboardItem(DashboardSection.sync));

		return list;
	}


	public void refresh()
	{
		loadMenu();
	}



	/**
	 * Each dashboard type is switched off on its record: playlists, providers and channels are
	 * saved with the flag cleared, and the records stay. Other sections are ignored, and errors
	 * are printed and swallowed.
	 */
	public void disableItem(DashboardItem item)
	{
		try
		{
			switch(item.getSection())
			{
				case playlist:
					// Each cast assumes the payload type that matches the section. A mismatch
					// throws ClassCastException, which the catch below absorbs.
					Channel seletedPlaylist = (Group) item.getPayload();
					seletedPlaylist.dashboard = false;
					seletedPlaylist.updateAsync();
					break;

				case epg:
					ProviderSettings seletedProvider = (CounterRecord) item.getPayload();
					seletedProvider.dashboard = false;
					seletedProvider.updateAsync();
					break;

				case channel:
					PlaylistChannel selectedStream = (Playlist) item.getPayload();
					selectedStream.onDashboard = false;
					selectedStream.saveAsync();
					break;
			}
		}
		catch(Exception error)
		{
			error.printStackTrace();
		}
	}


	public boolean removeMenuItem(DashboardItem item)
	{
		boolean removed;

		List<DashboardItem> list = getMenuItems().getValue();
		if(list != null)
		{
			// Removes by equals and reports whether the item was found. The list is republished
			// either way.
			removed = list.remove(item);
			getMenuItems().setValue(list);

			return removed;
		}
		return false;
	}


	public void saveMenuOrder(final ArrayList<DashboardItem> items)
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				// The order is written first, and only then is a sync scheduled.
				AppDatabase.getDatabase().dashboardDao().saveOrder(toEntities(items));

				SyncModeSettings.scheduleDelayedSync();
			}
		});
	}



	public void refreshItemsOf(final List items, final DashboardSection type)
	{
		// Does nothing until a menu has been published. After the database sync, a dashboard
		// refresh event is posted on the refresh bus.
		if(menuItems.getValue() != null)
		{
			BackgroundTask.runAsync(new BackgroundTask.Job() {
				@Override
				public void run()
				{
					AppDatabase.getDatabase().dashboardDao().syncChannels(items, type);
					RefreshBus.post(RefreshEvent.refreshDashboard);
				}
			});
		}
	}
}
