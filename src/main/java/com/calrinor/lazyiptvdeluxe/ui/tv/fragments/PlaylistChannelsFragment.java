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
import common.Prefs;
import common.ResultContracts;
import compat.ResourcesHelper;
import dialogs.ChannelActions;
import dialogs.MenuActions;
import enums.CheckStatus;
import enums.FolderType;
import enums.PrefKey;
import enums.SortOrder;
import epg.EpgManager;
import epg.EpgUpdate;
import events.AppEvents;
import events.Event;
import events.EventType;
import app.iptv.items.GroupItem;
import androidx.leanback.widget.Row;
import gridwidget.ItemClickListener;
import handlers.ChannelClickHandler;
import items.CardItem;
import items.ChannelEntry;
import items.ChannelItem;
import models.Channel;
import models.ChannelList;
import app.model.LoadState;
import models.Playlist;
import androidx.lifecycle.Observer;
import androidx.activity.result.contract.ActivityResultContracts;
import presenters.ChannelCardPresenter;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import subscriptions.Subscription;
import tasks.SubscriptionBag;
import tasks.TaskQueue;
import text.TextHelper;
import viewmodels.PlaylistChannelsModel;

/**
 * Leanback grid of one playlist's channels, with folder rows first: all channels, bookmarks and
 * groups. currentFolder picks which channel list is shown, played, exported and used in the
 * subtitle.
 */
public class PlaylistChannelsFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.Callback, ItemClickListener {
    private ChannelCardPresenter channelPresenter;
    private PlaylistChannelsModel viewModel;
    private ChannelClickHandler clickHandler;
    private SubscriptionBag subscriptions;
    private GroupItem currentFolder;
    /**
     * Main menu results. The actions that change which items show (hidden, sort) rebuild the rows
     * with loadItems(false). The ones that only change how a card looks (numbers, logos) push the
     * new flag to the presenter and redraw the existing rows.
     */
    ActivityResultLauncher<ResultContracts.MenuInput> menuLauncher = registerForActivityResult(new ResultContracts.MenuContract(),
            new ActivityResultCallback<ResultContracts.MenuResult>() {
        @Override
        public void onResult(ResultContracts.MenuResult result) {
            if (result == null) {
                return;
            }
            switch (result.action) {
                case 1:
                    PlaylistChannelsFragment.this.viewModel.toggleShowHidden();
                    PlaylistChannelsFragment.this.loadItems(false);
                    break;
                case 2:
                    PlaylistChannelsFragment.this.viewModel.toggleNumbers();
                    PlaylistChannelsFragment.this.channelPresenter.setShowNumbers(PlaylistChannelsFragment.this.viewModel.isShowingNumbers());
                    PlaylistChannelsFragment.this.refreshAdapter();
                    break;
                case 3:
                    PlaylistChannelsFragment.this.viewModel.toggleLogos();
                    PlaylistChannelsFragment.this.channelPresenter.setShowLogos(PlaylistChannelsFragment.this.viewModel.isShowingLogos());
                    PlaylistChannelsFragment.this.refreshAdapter();
                    break;
                case 4:
                    {
                        // result.value carries the index of the chosen sort order here;
                        // SortOrder.fromIndex maps it back.
                        int intValue = result.value.intValue();
                        PlaylistChannelsFragment.this.viewModel.setSort(SortOrder.fromIndex(intValue));
                        PlaylistChannelsFragment.this.loadItems(false);
                        break;
                    }
                case 5:
                    PlaylistChannelsFragment.this.setGroupModeUse();
                    break;
                case 6:
                    // After a reset the playlist is reloaded without forcing, and the dashboard is
                    // told that its data changed.
                    PlaylistChannelsFragment.this.viewModel.resetPlaylist(PlaylistChannelsFragment.this.getActivity(), new ActionCallback() {
                        @Override
                        public void onDone() {
                            ToastExtended.showDone(PlaylistChannelsFragment.this.getActivity());
                            PlaylistChannelsFragment.this.loadPlaylist(false);
                        }

                        @Override
                        public void onDataChanged() {
                            AppEvents.post(EventType.refreshDashboard);
                        }
                    });
                    break;
                case 7:
                    // Without the storage permission, the export runs from
                    // exportPermissionLauncher once the user grants it, and not at all if it is
                    // denied.
                    if (BaseApplication.hasStoragePermission(PlaylistChannelsFragment.this.getActivity())) {
                        PlaylistChannelsFragment.this.exportChannels();
                    } else {
                        PlaylistChannelsFragment.this.exportPermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                    break;
                case 8:
                    PlaylistChannelsFragment.this.viewModel.startAvailabilityCheck();
                    break;
                case 9:
                    PlaylistChannelsFragment.this.viewModel.stopAvailabilityCheck();
                    break;
                case 10:
                    // Folder rows before the first channel are cleared before sort mode starts, so
                    // the user drags channels only.
                    PlaylistChannelsFragment.this.clearFirstItems(ChannelItem.class);
                    PlaylistChannelsFragment.this.setSortModeUse();
                    break;
                default:
                    break;
            }
        }
    });
    ActivityResultLauncher<Void> sortMenuLauncher = registerForActivityResult(new ResultContracts.SortMenuContract(),
            new ActivityResultCallback<ResultContracts.MenuResult>() {
        @Override
        public void onResult(ResultContracts.MenuResult result) {
            PlaylistChannelsFragment.this.handleSortMenuResult(result);
        }
    });
    ActivityResultLauncher<ResultContracts.GroupsInput> groupsLauncher = registerForActivityResult(new ResultContracts.GroupsContract(),
            new ActivityResultCallback<ResultContracts.MenuResult>() {
        @Override
        public void onResult(ResultContracts.MenuResult result) {
            if (result != null) {
                // A value of 0 selects all channels, otherwise the named group
                if (result.value.longValue() == 0L) {
                    PlaylistChannelsFragment.this.currentFolder = GroupItem.allChannelsFolder();
                } else {
                    PlaylistChannelsFragment.this.currentFolder = GroupItem.groupFolder(result.text);
                }
                PlaylistChannelsFragment.this.loadItems();
            }
        }
    });
    ActivityResultLauncher<ResultContracts.ItemMenuInput> itemMenuLauncher = registerForActivityResult(new ResultContracts.ItemMenuContract(),
            new ActivityResultCallback<ResultContracts.MenuResult>() {
        @Override
        public void onResult(ResultContracts.MenuResult result) {
            PlaylistChannelsFragment.this.handleItemMenuResult(result);
        }
    });
    ActivityResultLauncher<String> exportPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean granted) {
            if (granted) {
                PlaylistChannelsFragment.this.exportChannels();
            }
        }
    });
    /**
     * Grants from here force a playlist reload, because the load that ran without the permission
     * could not read a local file.
     */
    ActivityResultLauncher<String> loadPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean granted) {
            if (granted) {
                PlaylistChannelsFragment.this.loadPlaylist(true);
            }
        }
    });

    // True when the first row is the bookmarks folder shortcut
    private boolean hasBookmarksFolder() {
        ArrayObjectAdapter adapter = this.mAdapter;
        // Checks only position 0, because loadItems adds the bookmarks folder before any other
        // row.
        return adapter != null && adapter.size() > 0 && this.mAdapter.get(0) instanceof GroupItem
                && ((GroupItem) this.mAdapter.get(0)).type == FolderType.local_bookmarks;
    }

    private void loadItems() {
        loadItems(true);
    }

    /**
     * Builds the rows as folder shortcuts and then channels. In the bookmarks or a group folder,
     * an "all channels" row leads back and the bookmarks shortcut is left out. At root or in other
     * folders, the rows start directly with shortcuts. The groups shortcut is added whenever the
     * playlist has groups. The reset argument is not read here.
     */
    private void loadItems(boolean reset) {
        List items = new ArrayList<>();
        int showFolders = 1;
        switch (currentFolder.type) {
            case root:
                break;
            case local_bookmarks:
                {
                    items.add(GroupItem.allChannelsFolder());
                    showFolders = 0;
                    break;
                }
            case group:
                {
                    items.add(GroupItem.allChannelsFolder());
                    showFolders = 0;
                    break;
                }
            default:
                showFolders = 0;
                break;
        }
        // Bookmarks shortcut only in root; showFolders is 0 for every other folder type.
        if (showFolders != 0 && viewModel.hasBookmarks()) {
            items.add(GroupItem.bookmarksFolder());
        }
        if (viewModel.hasGroups()) {
            items.add(GroupItem.groupsFolder());
        }
        ChannelList channels = getCurrentChannels();
        if (channels != null) {
            items.addAll(channels);
        }
        setItems(items);
        // Selecting position 0 on an empty adapter would point past the end.
        if (mAdapter.size() > 0) {
            setSelectedPosition(0);
        }
        setState(LoadState.ready);
    }

    public static PlaylistChannelsFragment newInstance(long playlistId) {
        PlaylistChannelsFragment fragment = new PlaylistChannelsFragment();
        Bundle bundle = new Bundle();
        // Stored as a serialized Long. onCreate reads it back with getLong, which returns 0 if the
        // key is missing.
        bundle.putSerializable("playlistid", playlistId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * force is passed to the model; refresh and a permission grant use true to reload rather than
     * reuse what it has.
     */
    private void loadPlaylist(boolean force) {
        setState(LoadState.loading);
        Subscription subscription = viewModel.loadPlaylist(getActivity(), force);
        subscriptions.add(subscription);
    }

    private void playChannel(ChannelItem item, String name) {
        boolean isBookmarks = currentFolder.type.isBookmarks();
        ChannelList channels;
        // Playback gets the whole list of the current folder, so the player can step to
        // neighbouring channels in the same order the grid shows.
        switch (currentFolder.type) {
            case local_bookmarks:
                channels = viewModel.getBookmarks();
                break;
            case group:
                channels = viewModel.getGroupChannels(currentFolder.name);
                break;
            default:
                channels = viewModel.getAllChannels();
                break;
        }
        channels.setPlaylistId(viewModel.getPlaylist().getValue().id);
        channels.setSource(isBookmarks ? PlaylistSource.local_bookmarks
                : PlaylistSource.playlist);
        channels.setUserAgent(viewModel.getPlaylist().getValue().userAgent);
        Prefs.put(PrefKey.lastchannel, viewModel.getCurrentChannelId());
        // An empty name from the caller falls back to the channel name formatted with the
        // playlist's nameFormat.
        item.play(getActivity(), channels,
                TextUtils.isEmpty(name)
                ? Channel.formatName(item.channel, viewModel.getPlaylist().getValue().nameFormat) : name);
    }

    private void handleSortMenuResult(ResultContracts.MenuResult result) {
        MenuActions.handleSortResult(this, result);
    }

    private void handleItemMenuResult(ResultContracts.MenuResult result) {
        if (result == null) {
            return;
        }
        // The menu acts on the currently selected card. Anything that is not a channel, such as a
        // folder row, ignores the result.
        Object selected = getSelectedItem();
        if (selected != null && selected instanceof ChannelItem) {
            ChannelItem item = (ChannelItem) selected;
            // Applies the generic item action first; the switch below adds the screen-specific
            // follow-up for some actions.
            ChannelActions.apply(result, item, new DoneCallback() {
                @Override
                public void onDone() {
                    PlaylistChannelsFragment.this.refreshItem(selected);
                }
            });
            switch (result.action) {
                case 1:
                    clickHandler.openChannel(item);
                    break;
                case 2:
                    playChannel(item, result.text);
                    break;
                case 10:
                    viewModel.getEpgManager().showGuide(this, item.tvgId);
                    break;
                case 30:
                    // When the first bookmark is added, the bookmarks shortcut must appear, so the
                    // rows are rebuilt only while it is absent.
                    if (!hasBookmarksFolder()) {
                        loadItems();
                    }
                    break;
                case 31:
                    // When a bookmark is removed and fewer than 2 remain, the shortcut may need to
                    // go, so the rows are rebuilt. With 2 or more remaining it stays.
                    if (hasBookmarksFolder() && viewModel.getBookmarks().size() < 2) {
                        loadItems();
                    }
                    break;
                case 34:
                case 35:
                    AppEvents.post(EventType.refreshDashboard);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onModeConfirm() {
        if (isSortModeUse()) {
            // Confirming sort mode saves the adapter order as the user order for this folder type.
            // The sort is then switched to user so the saved order is what shows after the
            // rebuild.
            viewModel.saveUserOrder(mAdapter.unmodifiableList(), currentFolder.type);
            SortOrder sort = viewModel.getSort();
            SortOrder user = SortOrder.user;
            if (sort != user) {
                viewModel.setSort(user);
            }
            loadItems();
            ToastExtended.showDone(getActivity());
        }
        setNormalModeUse();
    }

    @Override
    public void onGroupsRequested() {
        // Groups open only in mode 1, never while sorting.
        if (getModeUse() == 1) {
            showGroups();
        }
    }

    public void setState(LoadState state) {
        String subtitle;
        switch (state) {
            case loading:
                subtitle = getActivity().getString(R.string.loading);
                break;
            case ready:
                // The ready state assumes the playlist value is loaded; its title and fields are
                // read without a null check.
                setTitle(viewModel.getPlaylist().getValue().title);
                setChapterWithBadge();
                subtitle = getSubtitleText();
                break;
            default:
                subtitle = "";
                break;
        }
        setSubtitle(subtitle);
    }

    @Override
    public void onMenuKey() {
        showMenu();
    }

    @Override
    public void onModeCancel() {
        setNormalModeUse();
        // Cancelling sort mode rebuilds from the model, dropping the unsaved reordering and
        // restoring the folder rows.
        loadItems();
    }

    @Override
    public void onSearch() {
        ActivityTvSearch.start(this);
    }

    @Override
    public boolean isSelectable(Object item) {
        // Only channel cards count as selectable; folder rows never do.
        return item instanceof ChannelItem;
    }

    @Override
    public void showMenu() {
        // Mode 1 opens the main menu and mode 2 the sort menu; any other mode shows no menu.
        int modeUse = getModeUse();
        if (modeUse != 1) {
            if (modeUse == 2) {
                sortMenuLauncher.launch(null);
            }
        } else {
            menuLauncher.launch(new ResultContracts.MenuInput(viewModel.getPlaylist().getValue().getType(),
                    !viewModel.isShowingHidden()));
        }
    }

    @Override
    public void onRefresh() {
        loadPlaylist(true);
    }

    public void showGroups() {
        ArrayList<String> groups = viewModel.getAllChannels().getGroupNames();
        // With no group names nothing opens, so an empty groups picker is never shown.
        if (groups != null && !groups.isEmpty()) {
            groupsLauncher.launch(new ResultContracts.GroupsInput(groups, currentFolder.name));
        }
    }

    public void exportChannels() {
        viewModel.exportChannels(getActivity(), getCurrentChannels(), getFolderTitle());
    }

    public String getFolderTitle() {
        String title;
        switch (currentFolder.type) {
            case local_bookmarks:
                title = getString(R.string.bookmarks_local);
                break;
            case group:
                title = currentFolder.name;
                break;
            default:
                title = getString(R.string.all_channels);
                break;
        }
        return TextHelper.capitalize(title);
    }

    public ChannelList getCurrentChannels() {
        switch (currentFolder.type) {
            case local_bookmarks:
                return viewModel.getBookmarks();
            case group:
                return viewModel.getGroupChannels(currentFolder.name);
            default:
                return viewModel.getAllChannels();
        }
    }

    public String getSubtitleText() {
        Context activity = getActivity();
        int contentSize = getContentSize(ChannelItem.class);
        // For example: "All channels, <sort label>, 120 items". join gets an empty string when
        // hidden channels are not shown. The count covers channel cards only, not folder rows.
        return TextHelper.join(", ", TextHelper.capitalize(getFolderTitle()), viewModel.getSort().getLabel(activity),
                viewModel.isShowingHidden() ? getString(R.string.hidden) : "",
                String.format(activity.getResources()
                .getQuantityString(R.plurals.items, contentSize, Integer.valueOf(contentSize))));
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        // The groups folder opens the picker instead of becoming currentFolder. The picker result
        // then sets a group folder.
        if (item instanceof GroupItem) {
            GroupItem folder = (GroupItem) item;
            if (folder.type == FolderType.group) {
                showGroups();
            } else {
                currentFolder = folder;
                loadItems();
            }
        } else if (item instanceof ChannelItem) {
            Channel channel = ((ChannelItem) item).channel;
            // Fills in displayName before the shared click handler runs, so the name it uses
            // follows the playlist's nameFormat.
            channel.displayName = Channel.formatName(channel, viewModel.getPlaylist().getValue().nameFormat);
        }
        clickHandler.onItemClicked(itemViewHolder, item, rowViewHolder, row);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prepareEntranceTransition();
        subscriptions = new SubscriptionBag();
        long playlistId = getArguments().getLong("playlistid", 0L);
        viewModel = new PlaylistChannelsModel(playlistId);
        mHandler = new Handler();
        // The presenter selector's ChannelItem presenter also becomes the presenter for
        // ChannelEntry, so both kinds of card share its number, logo and EPG settings.
        ChannelCardPresenter presenter = channelPresenter = (ChannelCardPresenter) mCardPresenterSelector.findPresenter(ChannelItem.class);
        mCardPresenterSelector.registerPresenter(ChannelItem.class, presenter);
        mCardPresenterSelector.registerPresenter(ChannelEntry.class, channelPresenter);
        mCardPresenterSelector.setMenuLauncher(itemMenuLauncher);
        channelPresenter.setSelectedItems(getSelectedItems());
        // Opens in the all-channels folder.
        currentFolder = GroupItem.allChannelsFolder();
        clickHandler = new ChannelClickHandler(this, new ChannelClickHandler.Listener() {
            @Override
            public void onPlay(ChannelItem item, String name) {
                PlaylistChannelsFragment.this.playChannel(item, name);
            }

            @Override
            public void onSelect(Object item) {}
        });
        setOnItemViewClickedListener(this);
        setCallback(this);
        setBadgeDrawable(ResourcesHelper.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends pending playlist loads and the availability check with the fragment, so their
        // results do not reach a destroyed fragment.
        subscriptions.clear();
        viewModel.stopAvailabilityCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        // EPG work follows the fragment's visible lifecycle.
        viewModel.getEpgManager().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getEpgManager().resume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewModel.getPlaylist().observe(getViewLifecycleOwner(), new Observer<Playlist>() {
            @Override
            public void onChanged(Playlist playlist) {
                EpgManager epgManager = PlaylistChannelsFragment.this.viewModel.getEpgManager();
                // Re-attached on every playlist change, so EPG sources follow the current playlist
                // settings.
                epgManager.attach(PlaylistChannelsFragment.this.getArguments().getLong("playlistid", 0L), PlaylistChannelsFragment.this.viewModel.getEpgSources());
                PlaylistChannelsFragment.this.channelPresenter.setEpgManager(epgManager);
                PlaylistChannelsFragment.this.channelPresenter.setShowNumbers(PlaylistChannelsFragment.this.viewModel.isShowingNumbers());
                PlaylistChannelsFragment.this.channelPresenter.setShowLogos(PlaylistChannelsFragment.this.viewModel.isShowingLogos());
                // A playlist read from local storage needs the storage permission
                if (playlist != null && TextHelper.isLocalFile(playlist.source.path)
                        && !BaseApplication.hasStoragePermission(PlaylistChannelsFragment.this.getActivity())) {
                    PlaylistChannelsFragment.this.loadPermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        });
        viewModel.getChannels().observe(getViewLifecycleOwner(), new Observer<ChannelList>() {
            @Override
            public void onChanged(ChannelList channels) {
                PlaylistChannelsFragment.this.loadItems();
                PlaylistChannelsFragment.this.startEntranceTransitionDelayed();
            }
        });
        viewModel.getCheckQueue().setListener(new TaskQueue.Listener() {
            @Override
            public void onResult(TaskQueue.Result result) {
                // Results of the availability check mark the card as success or failure and redraw
                // only that card.
                CardItem item = (ChannelItem) result.item;
                item.checkStatus = result.isSuccess() ? CheckStatus.success : CheckStatus.failure;
                PlaylistChannelsFragment.this.refreshItem(item);
            }

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}
        });
        viewModel.getEpgManager().getUpdates().observe(getViewLifecycleOwner(), new Observer<EpgUpdate>() {
            @Override
            public void onChanged(EpgUpdate update) {
                ArrayObjectAdapter adapter = PlaylistChannelsFragment.this.mAdapter;
                // EPG updates can touch any card, so every row is redrawn.
                adapter.notifyArrayItemRangeChanged(0, adapter.size());
            }
        });
        AppEvents.getEvents().observe(getViewLifecycleOwner(), new Observer<Event>() {
            @Override
            public void onChanged(Event event) {
                EventType refreshEpgs = EventType.refreshEpgs;
                // The refresh event is consumed after handling, so a later event does not refresh
                // the EPG again.
                if (AppEvents.has(refreshEpgs)) {
                    PlaylistChannelsFragment.this.viewModel.getEpgManager().refresh();
                    AppEvents.consume(refreshEpgs);
                }
            }
        });
        setChapter(getString(R.string.playlist));
        // Runs after the observers are registered, so the first channel list that arrives builds
        // the rows.
        loadPlaylist(false);
    }
}
