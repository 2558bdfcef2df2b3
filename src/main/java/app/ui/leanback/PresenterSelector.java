/*
 * Picks a card presenter for each Leanback item by the item's exact class, creating it on first
 * use from a fixed class table and caching it by class name. Presenters for channels, groups,
 * playlists, folders and similar items share one long-click handler. That handler launches the
 * activity result launcher matching the item's type, so long-click actions depend on which
 * launchers the hosting fragment has set.
 */
package app.ui.leanback;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;

import java.util.HashMap;
import java.util.HashSet;

import app.dashboard.DashboardItem;
import app.epg2.Channel;
import app.epg2.WizardLink;
import app.epg2.ConnectionInfo;
import app.epg2.CounterRecord;
import app.epg2.FolderNode;
import app.epg2.Group;
import app.epg2.Movie;
import app.epg2.Playlist;
import app.epg2.Wizard;
import app.epg2.PlaylistChannel;
import app.epg2.SearchProgram;
import app.epg2.Timeshift;
import app.iptv.items.GroupItem;
import app.iptv.items.SettingsSection;
import app.iptv.items.AddCardItem;
import app.iptv.prefs.TvActivityContracts;
import app.presenter.row.ContentPresenter;
import app.presenter.row.DashboardCardPresenter;
import app.presenter.row.FavoritePresenter;
import app.presenter.row.FlaggedItemPresenter;
import app.presenter.row.FlaggedSetPresenter;
import app.presenter.row.HashSetItemPresenter;
import app.presenter.row.HashSetPresenter;
import app.presenter.row.ListItemPresenter;
import app.presenter.row.OptionItemPresenter;
import app.presenter.row.PlainItemPresenter;
import app.presenter.row.SelectableItemPresenter;
import app.presenter.row.SelectablePresenter;
import app.presenter.row.SetItemPresenter;
import app.presenter.row.SimpleItemPresenter;
import app.presenter.row.TextItemPresenter;
import app.tv.dashboard.DashboardFragment;
import androidx.activity.result.ActivityResultLauncher;

public class PresenterSelector extends androidx.leanback.widget.PresenterSelector {
	/**
	 * Read at each lookup for the activity used as presenter context.
	 */
	private final Fragment fragment;
	/**
	 * Keyed by fully qualified class name; filled lazily by getPresenterFor or ahead of time by
	 * registerPresenter.
	 */
	private HashMap<String, Presenter> presentersByClass;
	/**
	 * Each launcher is optional; while one is null, long presses on its item type do nothing.
	 */
	private ActivityResultLauncher<FolderNode> folderHandler;
	private ActivityResultLauncher<TvActivityContracts.CategoryWrapper> categoryHandler;
	private ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> channelFlagHandler;
	private ActivityResultLauncher<TvActivityContracts.ChannelWrapper> channelHandler;
	private ActivityResultLauncher<Wizard> playlistHandler;
	private BindingPresenter.OnItemLongClickListener clickHandler;
	/**
	 * Handed to the Timeshift and Movie presenters when they are built.
	 */
	private HashSet hashSetField;

	public PresenterSelector(Fragment fragment) {
		super();
		this.fragment = fragment;
		presentersByClass = new HashMap<>();
		clickHandler = new BindingPresenter.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(View view, Object item) {
				// Items come from the view tag, so an untagged view is ignored.
				if (item == null) return;
				// Checked apart from the chain below, so it runs in addition to any branch there
				// that also matches. The wrapper's flag is false only when the host fragment is a
				// DashboardFragment.
				if (item instanceof PlaylistChannel && channelFlagHandler != null) {
					channelFlagHandler.launch(new TvActivityContracts.ChannelFlagWrapper((PlaylistChannel) item, !(fragment instanceof DashboardFragment)));
				}
				// In this chain the first branch whose type matches and whose launcher is set
				// wins.
				if (item instanceof FolderNode && folderHandler != null) {
					folderHandler.launch((FolderNode) item);
				}
				else if (item instanceof Channel && channelHandler != null) {
					channelHandler.launch(new TvActivityContracts.ChannelWrapper((Channel) item));
				}
				else if (item instanceof CounterRecord && categoryHandler != null) {
					categoryHandler.launch(new TvActivityContracts.CategoryWrapper((CounterRecord) item));
				}
				else if (item instanceof Wizard && playlistHandler != null) {
					playlistHandler.launch((Wizard) item);
				}
			}
		};
	}

	/**
	 * Exact class names mean a subclass does not share its parent's registration.
	 */
	public String classKey(Class<?> clazz) {
		return clazz.getName();
	}
	
	/**
	 * Replaces any presenter already cached for the class, including a built-in one.
	 */
	public void registerPresenter(Class<?> clazz, Presenter presenter) {
		presentersByClass.put(classKey(clazz), presenter);
	}
	
	public Presenter findPresenter(Class<?> clazz) {
		return getPresenterFor(clazz);
	}

	public Presenter getPresenterFor(Class<?> clazz) {
		FragmentActivity context = fragment.getActivity();
		String classKey = classKey(clazz);
		Presenter presenterFound = presentersByClass.get(classKey);
		// On a miss, builds the presenter from the class table below.
		if (presenterFound == null) {
			if (classKey == SettingsSection.class.getName()) {
				presenterFound = new OptionItemPresenter(context);
			}
			else if (classKey == DashboardItem.class.getName()) {
				presenterFound = new DashboardCardPresenter(context);
			}
			else if (classKey == AddCardItem.class.getName()) {
				presenterFound = new SimpleItemPresenter(context);
			}
			else if (classKey == Group.class.getName() || classKey == Channel.class.getName()) {
				presenterFound = new SetItemPresenter(context, clickHandler);
			}
			else if (classKey == PlaylistChannel.class.getName()) {
				presenterFound = new FlaggedItemPresenter(context, clickHandler);
			}

			// Starts a separate if chain; its classes differ from those above, so at most one
			// branch assigns.
			if (classKey == Playlist.class.getName()) {
				presenterFound = new FlaggedSetPresenter(context, clickHandler);
			}
			else if (classKey == GroupItem.class.getName()) {
				presenterFound = new PlainItemPresenter(context, clickHandler);
			}
			else if (classKey == CounterRecord.class.getName()) {
				presenterFound = new SelectableItemPresenter(context, clickHandler);
			}
			else if (classKey == ConnectionInfo.class.getName()) {
				presenterFound = new SelectablePresenter(context, clickHandler);
			}
			else if (classKey == SearchProgram.class.getName()) {
				presenterFound = new FavoritePresenter(context, clickHandler);
			}
			else if (classKey == FolderNode.class.getName()) {
				presenterFound = new ListItemPresenter(context, clickHandler);
			}
			else if (classKey == Wizard.class.getName()) {
				presenterFound = new ContentPresenter(context, clickHandler);
			}
			else if (classKey == Timeshift.class.getName()) {
				// The current hashSetField is passed at creation, so setHashSetField must run
				// before the first Timeshift or Movie lookup to reach these presenters.
				presenterFound = new HashSetPresenter(context, hashSetField);
			}
			else if (classKey == Movie.class.getName()) {
				presenterFound = new HashSetItemPresenter(context, hashSetField);
			}
			else if (classKey == WizardLink.class.getName()) {
				presenterFound = new TextItemPresenter(context);
			}
			// An unmatched class caches null, so this returns null and the table is checked again
			// on the next lookup.
			presentersByClass.put(classKey, presenterFound);
		}
		return presenterFound;
	}

	@Override
	public Presenter getPresenter(Object item) {
		// Uses the item's runtime class, so the item must be non-null.
		return getPresenterFor(item.getClass());
	}

	/**
	 * Launchers are read when a long press happens, so setting one after presenters exist still
	 * takes effect.
	 */
	public void setFolderHandler(ActivityResultLauncher<FolderNode> handler) {
		folderHandler = handler;
	}

	public void setCategoryHandler(ActivityResultLauncher<TvActivityContracts.CategoryWrapper> handler) {
		this.categoryHandler = handler;
	}

	public void setChannelFlagHandler(ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> handler) {
		this.channelFlagHandler = handler;
	}

	public void setHashSetField(HashSet field) {
		this.hashSetField = field;
	}

	public void setChannelHandler(ActivityResultLauncher<TvActivityContracts.ChannelWrapper> handler) {
		this.channelHandler = handler;
	}

	public void setPlaylistHandler(ActivityResultLauncher<Wizard> handler) {
		this.playlistHandler = handler;
	}
}
