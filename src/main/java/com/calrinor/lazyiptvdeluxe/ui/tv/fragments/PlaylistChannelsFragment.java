/*
 * Shows the channels of one playlist, picked by the id in the fragment arguments, as cards in a
 * Leanback vertical grid, with folder entries for all channels, bookmarks and groups placed before
 * them. onCreate builds the view model, presenters and click handler, and onViewCreated subscribes
 * to the view model's LiveData; each change of the channel list rebuilds the grid through
 * loadItems. The shared currentFolder state decides which entries and channels loadItems,
 * getCurrentChannels, getFolderTitle and playChannel use. Playlist, sort, group and per-card menus
 * open through activity result launchers, whose callbacks update the view model and then reload or
 * refresh the grid. Loading runs as a task on a TaskExecutor that onDestroy shuts down.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.List;

import app.callback.ActionCallback;
import app.callback.DoneCallback;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.TvActivityContracts;
import app.res.DrawableLoader;
import app.ui.options.ChannelOptionsFragment;
import app.ui.options.GroupActionsFragment;
import app.iptv.images.UrlCheckStatus;
import app.iptv.images.BookmarkScope;
import app.iptv.images.MainPage;
import app.iptv.images.SortMode;
import app.epg.cache.EpgService;
import app.epg.cache.EpgByChannel;
import app.refresh.RefreshBus;
import app.refresh.RefreshEventMap;
import app.refresh.RefreshEvent;
import app.iptv.items.GroupItem;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.OnItemViewClickedListener;
import tv.navigation.ItemClickHandler;
import app.epg2.SyncItem;
import app.epg2.PlaylistChannel;
import app.model.PlayerMode;
import app.model.Playlist;
import app.model.LoadState;
import app.model.CachedPlaylist;
import androidx.lifecycle.Observer;
import androidx.activity.result.contract.ActivityResultContracts;
import app.presenter.row.FlaggedItemPresenter;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.epg.loader.ChannelEpgTask;
import app.core.TaskExecutor;
import app.core.UrlChecker;
import app.util.StringUtils;
import app.viewmodel.ChannelsViewModel;

/**
 * Acts as its own grid callback and item click listener; onCreate registers both.
 */
public class PlaylistChannelsFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback, OnItemViewClickedListener {
    /**
     * Card presenter shared by channel and bookmark cards; its highlighted and compact flags are
     * copied from the view model's display toggles whenever the playlist data changes or a menu
     * toggles them.
     */
    private FlaggedItemPresenter channelPresenter;
    private ChannelsViewModel viewModel;
    private ItemClickHandler clickHandler;
    private TaskExecutor subscriptions;
    /**
     * Folder being shown. onCreate sets it to the root before any loadItems call reads it, and
     * group picks and folder clicks replace it.
     */
    private GroupItem currentFolder;
    /**
     * Playlist options menu; actionId picks the action. A null result, such as a dismissed menu,
     * does nothing. Cases 1 and 4 rebuild the whole list, while cases 2 and 3 only change a
     * presenter flag and refresh the adapter.
     */
    ActivityResultLauncher<TvActivityContracts.FlaggedItemWrapper> menuLauncher = registerForActivityResult(new TvActivityContracts.TvOptions202Contract(),
            new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            if (result == null) {
                return;
            }
            switch (result.actionId) {
                case 1:
                    PlaylistChannelsFragment.this.viewModel.toggleShowHidden();
                    PlaylistChannelsFragment.this.loadItems(false);
                    break;
                case 2:
                    PlaylistChannelsFragment.this.viewModel.toggleMarked();
                    PlaylistChannelsFragment.this.channelPresenter.setHighlighted(PlaylistChannelsFragment.this.viewModel.isHiddenVisible());
                    PlaylistChannelsFragment.this.refreshAdapter();
                    break;
                case 3:
                    PlaylistChannelsFragment.this.viewModel.toggleHidden();
                    PlaylistChannelsFragment.this.channelPresenter.setCompact(PlaylistChannelsFragment.this.viewModel.isShowingHidden());
                    PlaylistChannelsFragment.this.refreshAdapter();
                    break;
                case 4:
                    {
                        // result.value carries the index of the chosen sort order here;
                        // SortMode.fromOrdinal maps it back.
                        int intValue = result.resultLong.intValue();
                        PlaylistChannelsFragment.this.viewModel.setSortType(SortMode.fromOrdinal(intValue));
                        PlaylistChannelsFragment.this.loadItems(false);
                        break;
                    }
                case 5:
                    PlaylistChannelsFragment.this.setGroupModeUse();
                    break;
                case 6:
                    // onDone shows a toast and reloads without forcing; onBackgroundDone only
                    // posts a dashboard refresh event.
                    PlaylistChannelsFragment.this.viewModel.downloadEpg(PlaylistChannelsFragment.this.getActivity(), new ActionCallback() {
                        @Override
                        public void onDone() {
                            ToastExtended.showDone(PlaylistChannelsFragment.this.getActivity());
                            PlaylistChannelsFragment.this.loadPlaylist(false);
                        }

                        @Override
                        public void onBackgroundDone() {
                            RefreshBus.post(RefreshEvent.refreshDashboard);
                        }
                    });
                    break;
                case 7:
                    // Without storage permission this asks for it first, and
                    // exportPermissionLauncher's callback runs the export once the user grants it.
                    if (BaseApplication.hasStoragePermission(PlaylistChannelsFragment.this.getActivity())) {
                        PlaylistChannelsFragment.this.exportChannels();
                    } else {
                        PlaylistChannelsFragment.this.exportPermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                    break;
                case 8:
                    PlaylistChannelsFragment.this.viewModel.resetOrder();
                    break;
                case 9:
                    PlaylistChannelsFragment.this.viewModel.refreshAdapter();
                    break;
                case 10:
                    // clearFirstItems is called with the channel class before sort mode starts;
                    // onSortConfirmed later reads the adapter list to save the order.
                    PlaylistChannelsFragment.this.clearFirstItems(PlaylistChannel.class);
                    PlaylistChannelsFragment.this.setSortModeUse();
                    break;
                default:
                    break;
            }
        }
    });
    /**
     * Launched with no input, only from onOptionClicked in mode 2; GroupActionsFragment handles
     * the result.
     */
    ActivityResultLauncher<Void> sortMenuLauncher = registerForActivityResult(new TvActivityContracts.TvOptions2000Contract(),
            new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            PlaylistChannelsFragment.this.handleSortMenuResult(result);
        }
    });
    /**
     * Group picker, given the group titles and the current folder path. A null result keeps the
     * current folder.
     */
    ActivityResultLauncher<TvActivityContracts.NameListWrapper> groupsLauncher = registerForActivityResult(new TvActivityContracts.TvOptions203Contract(),
            new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            if (result != null) {
                // A value of 0 selects all channels, otherwise the named group
                if (result.resultLong.longValue() == 0L) {
                    PlaylistChannelsFragment.this.currentFolder = GroupItem.root();
                } else {
                    PlaylistChannelsFragment.this.currentFolder = GroupItem.ofGroup(result.resultString);
                }
                PlaylistChannelsFragment.this.loadItems();
            }
        }
    });
    /**
     * onCreate gives this launcher to the presenter selector as the channel flag handler, so
     * results from per-card menus come back here.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> itemMenuLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1000Contract(),
            new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            PlaylistChannelsFragment.this.handleItemMenuResult(result);
        }
    });
    /**
     * Exports only when permission is granted; a denial does nothing.
     */
    ActivityResultLauncher<String> exportPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean granted) {
            if (granted) {
                PlaylistChannelsFragment.this.exportChannels();
            }
        }
    });
    /**
     * Used when the playlist comes from a local path; on grant it reloads with force set to true.
     */
    ActivityResultLauncher<String> loadPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean granted) {
            if (granted) {
                PlaylistChannelsFragment.this.loadPlaylist(true);
            }
        }
    });

    // True when the first row is the bookmarks folder shortcut
    private boolean hasBookmarksFolder() {
        ArrayObjectAdapter adapter = this.mAdapter;
        return adapter != null && adapter.size() > 0 && this.mAdapter.get(0) instanceof GroupItem
                && ((GroupItem) this.mAdapter.get(0)).location == BookmarkScope.local_bookmarks;
    }

    /**
     * Same as loadItems(true).
     */
    private void loadItems() {
        loadItems(true);
    }

    /**
     * Builds the grid list as navigation entries followed by the current folder's channels. At the
     * root, no root entry is added, showFolders stays 1, and a bookmarks entry is added when
     * hasUpdates() is true. In the bookmarks or group folder, a root entry comes first and no
     * bookmarks entry is added. Example: at the root, with updates, EPG URLs and 50 channels, the
     * list holds 52 items.
     */
    private void loadItems(boolean reset) {
        List items = new ArrayList<>();
        // Used as a flag: 1 allows the bookmarks entry, 0 blocks it.
        int showFolders = 1;
        switch (currentFolder.location) {
            case root:
                break;
            case local_bookmarks:
                {
                    items.add(GroupItem.root());
                    showFolders = 0;
                    break;
                }
            case group:
                {
                    items.add(GroupItem.root());
                    showFolders = 0;
                    break;
                }
            default:
                showFolders = 0;
                break;
        }
        if (showFolders != 0 && viewModel.hasUpdates()) {
            items.add(GroupItem.localBookmarks());
        }
        if (viewModel.hasEpgUrls()) {
            items.add(GroupItem.emptyGroup());
        }
        Playlist channels = getCurrentChannels();
        if (channels != null) {
            items.addAll(channels);
        }
        setItems(items);
        // Selects the first item only when one exists.
        if (mAdapter.size() > 0) {
            setSelectedPosition(0);
        }
        // Setting the ready state now lets the subtitle's item count match the list that was just
        // set.
        setState(LoadState.ready);
    }

    /**
     * Stores the id under "playlistid"; onCreate and the playlist observer read it back with
     * getLong, with 0 as the default.
     */
    public static PlaylistChannelsFragment newInstance(long playlistId) {
        PlaylistChannelsFragment fragment = new PlaylistChannelsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlistid", playlistId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the loading subtitle and submits the task from the view model. loadItems later sets
     * the ready state, and it runs when the channel-list LiveData changes.
     */
    private void loadPlaylist(boolean force) {
        setState(LoadState.loading);
        ChannelEpgTask subscription = viewModel.createEpgDownloader(getActivity(), force);
        subscriptions.submit(subscription);
    }

    /**
     * Builds the play queue from the same folder choice as getCurrentChannels. It tags the queue
     * with the playlist's last refresh time, the source type and the expired flag before handing
     * it to the channel. The playlist LiveData must hold a value here.
     */
    private void playChannel(PlaylistChannel item, String name) {
        boolean isBookmarks = currentFolder.location.isLocalBookmarks();
        Playlist channels;
        switch (currentFolder.location) {
            case local_bookmarks:
                channels = viewModel.getAllChannelsList();
                break;
            case group:
                channels = viewModel.getChannelsForGroup(currentFolder.path);
                break;
            default:
                channels = viewModel.getAllChannels();
                break;
        }
        channels.setLastUpdate(viewModel.getPlaylistData().getValue().contentParams.clientLastRefresh);
        channels.setType(isBookmarks ? PlaylistSource.local_bookmarks
                : PlaylistSource.playlist);
        channels.setDirty(viewModel.getPlaylistData().getValue().isExpired());
        // Records the last-channel page and this playlist's id in the boot settings.
        AppSettings.setBootLastPlayed(MainPage.lastchannel, viewModel.getPlaylistIdValue());
        // An empty player type from the caller falls back to the channel's player mode, or the
        // playlist's when the channel has none.
        item.play(getActivity(), channels,
                TextUtils.isEmpty(name)
                ? PlayerMode.resolveMode(item.playerModeConfig, viewModel.getPlaylistData().getValue().playerMode) : name);
    }

    private void handleSortMenuResult(TvActivityContracts.TvActionResult result) {
        GroupActionsFragment.handleResult(this, result);
    }

    /**
     * Only acts when the selected grid item is a channel. The generic channel action runs first
     * and refreshes that card when done; the switch then handles the actions that need this
     * fragment. Action 30 reloads only when no bookmarks entry is shown at the top, so it can
     * appear. Action 31 reloads only when that entry is shown and getAllChannelsList holds fewer
     * than two entries: size 1 reloads, size 2 does not.
     */
    private void handleItemMenuResult(TvActivityContracts.TvActionResult result) {
        if (result == null) {
            return;
        }
        Object selected = getSelectedItem();
        if (selected != null && selected instanceof PlaylistChannel) {
            PlaylistChannel item = (PlaylistChannel) selected;
            ChannelOptionsFragment.applyAction(result, item, new DoneCallback() {
                @Override
                public void onDone() {
                    PlaylistChannelsFragment.this.refreshItem(selected);
                }
            });
            switch (result.actionId) {
                case 1:
                    clickHandler.openItem(item);
                    break;
                case 2:
                    playChannel(item, result.resultString);
                    break;
                case 10:
                    viewModel.getFavoritesHelper().openEpgDetails(this, item.channelId);
                    break;
                case 30:
                    if (!hasBookmarksFolder()) {
                        loadItems();
                    }
                    break;
                case 31:
                    if (hasBookmarksFolder() && viewModel.getAllChannelsList().size() < 2) {
                        loadItems();
                    }
                    break;
                case 34:
                case 35:
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In sort mode this saves the adapter's current order for the folder's location. It switches
     * the sort type to user so the saved order takes effect, then rebuilds the list and shows a
     * toast. In every case the grid returns to normal mode.
     */
    @Override
    public void onSortConfirmed() {
        if (isSortModeUse()) {
            viewModel.applyGroupOrder(mAdapter.unmodifiableList(), currentFolder.location);
            SortMode sort = viewModel.getSortType();
            SortMode user = SortMode.user;
            if (sort != user) {
                viewModel.setSortType(user);
            }
            loadItems();
            ToastExtended.showDone(getActivity());
        }
        setNormalModeUse();
    }

    /**
     * Opens the group picker only in mode 1.
     */
    @Override
    public void onLeftEdgeReached() {
        if (getModeUse() == 1) {
            showGroups();
        }
    }

    /**
     * Loading shows the loading string. Ready sets the title from the playlist, which must be
     * loaded, plus the chapter with badge and the composed subtitle. Any other state clears the
     * subtitle.
     */
    public void setState(LoadState state) {
        String subtitle;
        switch (state) {
            case loading:
                subtitle = getActivity().getString(R.string.loading);
                break;
            case ready:
                setTitle(viewModel.getPlaylistData().getValue().name);
                setChapterWithBadge();
                subtitle = getSubtitleText();
                break;
            default:
                subtitle = "";
                break;
        }
        setSubtitle(subtitle);
    }

    /**
     * The right edge opens the same menu as the option key.
     */
    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
    }

    /**
     * Leaves sort mode and rebuilds the list from the view model, so an order that was never
     * confirmed is not kept in the adapter.
     */
    @Override
    public void onBackPressed() {
        setNormalModeUse();
        loadItems();
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    /**
     * Only channel cards can be selected; folder entries cannot.
     */
    @Override
    public boolean canSelectItem(Object item) {
        return item instanceof PlaylistChannel;
    }

    /**
     * Mode 1 opens the playlist menu with the playlist and the inverse of the hidden-channels
     * flag, and mode 2 opens the sort menu. Other modes open nothing.
     */
    @Override
    public void onOptionClicked() {
        int modeUse = getModeUse();
        if (modeUse != 1) {
            if (modeUse == 2) {
                sortMenuLauncher.launch(null);
            }
        } else {
            menuLauncher.launch(new TvActivityContracts.FlaggedItemWrapper(viewModel.getPlaylistData().getValue(),
                    !viewModel.isShowingHiddenChannels()));
        }
    }

    @Override
    public void onRefreshClicked() {
        loadPlaylist(true);
    }

    /**
     * Opens nothing when the playlist has no group titles. The current path is passed along with
     * the titles.
     */
    public void showGroups() {
        ArrayList<String> groups = viewModel.getAllChannels().getGroupTitles();
        if (groups != null && !groups.isEmpty()) {
            groupsLauncher.launch(new TvActivityContracts.NameListWrapper(groups, currentFolder.path));
        }
    }

    /**
     * Exports the channels the grid currently shows, named after the folder title.
     */
    public void exportChannels() {
        viewModel.saveChannelsAs(getActivity(), getCurrentChannels(), getFolderTitle());
    }

    /**
     * Bookmarks and all channels use string resources, a group uses its own path, and the result
     * is case-adjusted by capitalizeLowerCase.
     */
    public String getFolderTitle() {
        String title;
        switch (currentFolder.location) {
            case local_bookmarks:
                title = getString(R.string.bookmarks_local);
                break;
            case group:
                title = currentFolder.path;
                break;
            default:
                title = getString(R.string.all_channels);
                break;
        }
        return StringUtils.capitalizeLowerCase(title);
    }

    /**
     * The root, and any location other than bookmarks or group, falls back to all channels.
     */
    public Playlist getCurrentChannels() {
        switch (currentFolder.location) {
            case local_bookmarks:
                return viewModel.getAllChannelsList();
            case group:
                return viewModel.getChannelsForGroup(currentFolder.path);
            default:
                return viewModel.getAllChannels();
        }
    }

    /**
     * Joins the folder title, the sort title, a hidden marker and an item count, using ", " as the
     * separator. The marker is an empty string unless hidden channels are shown. The count covers
     * only channel entries, so folder entries are never counted: a group of 12 channels gives the
     * plural "items" string for 12.
     */
    public String getSubtitleText() {
        Context activity = getActivity();
        int contentSize = getContentSize(PlaylistChannel.class);
        return StringUtils.joinTrimmed(", ", StringUtils.capitalizeLowerCase(getFolderTitle()), viewModel.getSortType().getTitle(activity),
                viewModel.isShowingHiddenChannels() ? getString(R.string.hidden) : "",
                String.format(activity.getResources()
                .getQuantityString(R.plurals.items, contentSize, Integer.valueOf(contentSize))));
    }

    /**
     * A folder entry whose location is group opens the picker instead of switching; any other
     * folder becomes the current folder and the list is rebuilt. After that, every click, folder
     * or channel, is also passed to the shared click handler.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof GroupItem) {
            GroupItem folder = (GroupItem) item;
            if (folder.location == BookmarkScope.group) {
                showGroups();
            } else {
                currentFolder = folder;
                loadItems();
            }
        } else if (item instanceof PlaylistChannel) {
            PlaylistChannel channel = (PlaylistChannel) item;
            // Fills in the player mode before the shared click handler runs, so the mode it uses
            // follows the playlist's player mode when the channel has none.
            channel.playerModeConfig.mode = PlayerMode.resolveMode(channel.playerModeConfig, viewModel.getPlaylistData().getValue().playerMode);
        }
        clickHandler.onItemClicked(itemViewHolder, item, rowViewHolder, row);
    }

    /**
     * Order matters: the view model, presenters and root folder must exist before onViewCreated
     * starts observing and loading.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prepareEntranceTransition();
        subscriptions = new TaskExecutor();
        // Falls back to 0 when the argument is missing.
        long playlistId = getArguments().getLong("playlistid", 0L);
        viewModel = new ChannelsViewModel(playlistId);
        mHandler = new Handler();
        // The presenter selector's PlaylistChannel presenter also becomes the presenter for
        // bookmark entries, so both kinds of card share its number, logo and EPG settings.
        FlaggedItemPresenter presenter = channelPresenter = (FlaggedItemPresenter) mCardPresenterSelector.findPresenter(PlaylistChannel.class);
        mCardPresenterSelector.registerPresenter(PlaylistChannel.class, presenter);
        mCardPresenterSelector.registerPresenter(app.epg2.Playlist.class, channelPresenter);
        mCardPresenterSelector.setChannelFlagHandler(itemMenuLauncher);
        channelPresenter.setSelectedIds(getSelectedItems());
        // Starts at the root so that the first loadItems has a folder to read.
        currentFolder = GroupItem.root();
        // Picks from the click handler play through playChannel; other item actions are ignored.
        clickHandler = new ItemClickHandler(this, new ItemClickHandler.ResultListener() {
            @Override
            public void onItemPicked(PlaylistChannel item, String name) {
                PlaylistChannelsFragment.this.playChannel(item, name);
            }

            @Override
            public void onItemAction(Object item) {}
        });
        setOnItemViewClickedListener(this);
        setCallback(this);
        setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    /**
     * Shutting the executor down ties pending load tasks to the fragment's lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.shutdown();
        viewModel.refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.getFavoritesHelper().stopService();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getFavoritesHelper().startServiceForced();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each playlist change updates the EPG playlist range and the presenter's selection
        // handler and flags, and asks for storage permission when the playlist URL is an absolute
        // local path.
        viewModel.getPlaylistData().observe(getViewLifecycleOwner(), new Observer<CachedPlaylist>() {
            @Override
            public void onChanged(CachedPlaylist playlist) {
                EpgService epgManager = PlaylistChannelsFragment.this.viewModel.getFavoritesHelper();
                epgManager.setPlaylistRange(PlaylistChannelsFragment.this.getArguments().getLong("playlistid", 0L), PlaylistChannelsFragment.this.viewModel.getCurrentPlaylistId());
                PlaylistChannelsFragment.this.channelPresenter.setSelectionHandler(epgManager);
                PlaylistChannelsFragment.this.channelPresenter.setHighlighted(PlaylistChannelsFragment.this.viewModel.isHiddenVisible());
                PlaylistChannelsFragment.this.channelPresenter.setCompact(PlaylistChannelsFragment.this.viewModel.isShowingHidden());
                // A playlist read from local storage needs the storage permission
                if (playlist != null && StringUtils.isPathAbsolute(playlist.urlQuery.url)
                        && !BaseApplication.hasStoragePermission(PlaylistChannelsFragment.this.getActivity())) {
                    PlaylistChannelsFragment.this.loadPermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        });
        // Every channel-list change rebuilds the grid and starts the entrance transition prepared
        // in onCreate.
        viewModel.getChannelListData().observe(getViewLifecycleOwner(), new Observer<Playlist>() {
            @Override
            public void onChanged(Playlist channels) {
                PlaylistChannelsFragment.this.loadItems();
                PlaylistChannelsFragment.this.startEntranceTransitionDelayed();
            }
        });
        // URL check results carry the channel as their tag; each result marks that channel as
        // success or failure and redraws only its card.
        viewModel.getChannelAdapter().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onResult(UrlChecker.CheckResult result) {
                SyncItem item = (PlaylistChannel) result.tag;
                item.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                PlaylistChannelsFragment.this.refreshItem(item);
            }

            @Override
            public void onIdle() {}

            @Override
            public void onFinished() {}
        });
        // An EPG update redraws every card, since any card may show programme data.
        viewModel.getFavoritesHelper().getEpgLiveData().observe(getViewLifecycleOwner(), new Observer<EpgByChannel>() {
            @Override
            public void onChanged(EpgByChannel update) {
                ArrayObjectAdapter adapter = PlaylistChannelsFragment.this.mAdapter;
                adapter.notifyArrayItemRangeChanged(0, adapter.size());
            }
        });
        // Only the refreshEpgs event is handled: the service restarts, then the event is removed
        // so it is not handled twice. Other events stay in the bus.
        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new Observer<RefreshEventMap>() {
            @Override
            public void onChanged(RefreshEventMap event) {
                RefreshEvent refreshEpgs = RefreshEvent.refreshEpgs;
                if (RefreshBus.contains(refreshEpgs)) {
                    PlaylistChannelsFragment.this.viewModel.getFavoritesHelper().restartService();
                    RefreshBus.remove(refreshEpgs);
                }
            }
        });
        // Sets the chapter, then starts the first load without forcing it.
        setChapter(getString(R.string.playlist));
        loadPlaylist(false);
    }
}
