/*
 * Shows bookmarked channels and bookmark folders in a Leanback vertical grid and forwards every
 * user action to a BookmarksViewModel. onCreate wires the card presenter and the per-card menu
 * launchers, then loads the root folder (id 0). onViewCreated subscribes to the view model's live
 * data: the item list fills the grid and sets the subtitle, EPG updates redraw every card, and
 * URL-check results mark each playlist's sync state. Menu and card actions come back through
 * ActivityResultLaunchers, whose handlers act on the grid item selected at return time. Sort-mode
 * order is saved only on confirm; pressing back reloads the list and so drops unsaved moves.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.res.DrawableLoader;

import app.epg.cache.EpgByChannel;
import app.callback.DoneCallback;
import app.core.UrlChecker;
import app.iptv.images.UrlCheckStatus;
import app.epg2.FolderNode;
import app.epg2.SyncItem;
import app.epg2.PlaylistChannel;
import app.lifecycle.bridge.ValueConsumer;
import app.model.Playlist;
import app.model.LoadState;
import tv.navigation.ItemClickHandler;
import app.ui.options.BookmarksOptionsFragment;
import app.ui.options.ChannelOptionsFragment;
import app.ui.options.GroupActionsFragment;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.TvActivityContracts;
import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.iptv.prefs.TvActivityContracts.TvOptions101Contract;
import app.iptv.prefs.TvActivityContracts.TvOptions2000Contract;
import app.iptv.prefs.TvActivityContracts.TvOptionsCard1000Contract;
import app.iptv.prefs.TvActivityContracts.TvOptionsCard1001Contract;
import app.presenter.row.FlaggedSetPresenter;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.viewmodel.BookmarksViewModel;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.OnItemViewClickedListener;

/**
 * The fragment registers itself both as the grid callback and as the item click listener, so
 * folder navigation runs before the generic click handling.
 */
public class BookmarksFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback, OnItemViewClickedListener {

    /**
     * Created in onCreate; every later lifecycle method, observer and launcher callback depends on
     * it being set.
     */
    private BookmarksViewModel viewModel;
    /**
     * Receives every click after folder navigation; a picked channel comes back through
     * onItemPicked and is played by exportItem.
     */
    private ItemClickHandler clickListener;
    /**
     * Card presenter for app.epg2.Playlist items; it gets the selected ids in onCreate and the
     * view model's selection handler in onViewCreated.
     */
    private FlaggedSetPresenter presenter;

    /**
     * The adapter order is saved and reloaded only if sort mode was active; the mode is reset to
     * normal in every case.
     */
    @Override
    public void onSortConfirmed() {
        if (isSortModeUse()) {
            viewModel.saveOrder(mAdapter.unmodifiableList());
            viewModel.reload(getActivity());
            ToastExtended.showDone(getActivity());
        }
        setNormalModeUse();
    }

    /**
     * A loading state shows the loading text and a ready state shows the view model's current
     * title; any other state leaves the subtitle empty.
     */
    public void updateSubtitle(LoadState state) {
        String subtitle = "";
        switch (state) {
            case loading:
                subtitle = getActivity().getString(R.string.loading);
                break;
            case ready:
                // The title live data value is cast to String, so it must hold a String (or null)
                // once items are ready.
                subtitle = (String) viewModel.getTitle().getValue();
                break;
        }

        setSubtitle(subtitle);
    }

    /**
     * Reaching the right edge opens the same menu as the options button.
     */
    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
    }

    /**
     * Reloading discards an unconfirmed drag order, because the order is only saved in
     * onSortConfirmed.
     */
    @Override
    public void onBackPressed() {
        if (isSortModeUse()) {
            viewModel.reload(getActivity());
        }
        setNormalModeUse();
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    /**
     * Only channels can be selected; folder nodes are rejected.
     */
    @Override
    public boolean canSelectItem(final Object item) {
        return item instanceof PlaylistChannel;
    }

    /**
     * In group mode the group-actions menu opens; in any other mode the general bookmarks menu
     * opens.
     */
    @Override
    public void onOptionClicked() {
        if (isGroupModeUse()) {
            deleteLauncher.launch(null);
        } else {
            optionsLauncher.launch(null);
        }
    }

    @Override
    public void onRefreshClicked() {
        viewModel.reload(getActivity());
    }

    /**
     * A folder click loads a new level: root loads id 0, levelup loads the folder's parentSid, and
     * a normal folder loads its own local id. The loading subtitle stays until the items observer
     * sets it to ready. Folders and channels alike are then also passed to clickListener.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        FragmentActivity activity = getActivity();
        if (item instanceof FolderNode) {
            FolderNode folder = (FolderNode) item;
            updateSubtitle(LoadState.loading);
            switch (folder.nodeType) {
                case root:
                    viewModel.loadItems(activity, 0L);
                    break;

                case levelup:
                    viewModel.loadItems(activity, folder.parentSid);
                    break;

                case folder:
                    viewModel.loadItems(activity, folder.getLocalId());
                    break;
            }
        }
        clickListener.onItemClicked(itemViewHolder, item, rowViewHolder, row);
    }

    /**
     * Plays the channel with a playlist built from every item currently held by the view model. An
     * empty or null actionData falls back to the channel's own player mode; for example, "" uses
     * getPlayerMode().
     */
    private void exportItem(PlaylistChannel item, String actionData) {
        item.play(getActivity(), Playlist.fromList((List) viewModel.getItems().getValue()), TextUtils.isEmpty(actionData) ? item.getPlayerMode() : actionData);
    }

    @Override
    public void onLeftEdgeReached() {

    }

    /**
     * The launchers are field initializers, so they are registered before onCreate runs, as
     * registerForActivityResult requires. Here they are handed to the presenter selector, and the
     * root list is requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();

        // The selector's presenter for app.epg2.Playlist is cast to FlaggedSetPresenter, and the
        // cast throws if the selector holds another type. After the selected ids are set it is
        // registered again under the same class.
        presenter = (FlaggedSetPresenter) mCardPresenterSelector.findPresenter(app.epg2.Playlist.class);
        presenter.setSelectedIds(getSelectedItems());
        mCardPresenterSelector.registerPresenter(app.epg2.Playlist.class, presenter);

        // Channel card menus return through sortLauncher to handleItemActionResult; folder card
        // menus return through browseLauncher to handleRemoveResult.
        mCardPresenterSelector.setChannelFlagHandler(sortLauncher);
        mCardPresenterSelector.setFolderHandler(browseLauncher);


        viewModel = new BookmarksViewModel();
        viewModel.loadItems(getActivity(), 0L);
        setOnItemViewClickedListener(this);
        setCallback(this);
        clickListener = new ItemClickHandler(this, new ItemClickHandler.ResultListener() {
            @Override
            public void onItemPicked(PlaylistChannel item, String actionData) {
                exportItem(item, actionData);
            }

            @Override
            public void onItemAction(Object item) {

            }
        });
        setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    /**
     * Stops whatever actions the view model still has running once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.stopActions();
    }

    /**
     * The selection service runs only while the fragment is resumed: it is stopped here and
     * restarted in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        viewModel.stopSelectionService();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.forceStartSelection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Safe to do here because viewModel was created in onCreate, before the view exists.
        presenter.setSelectionHandler(viewModel.getSelection());

        // Each emitted list replaces the grid contents, marks the subtitle ready and starts the
        // entrance transition prepared in onCreate.
        viewModel.getItems().observe(getViewLifecycleOwner(), new ValueConsumer<ArrayList>() {
            @Override
            public void accept(ArrayList profile2s) {
                setItems(profile2s);
                updateSubtitle(LoadState.ready);
                startEntranceTransitionDelayed();
            }
        });
        viewModel.getSelection().getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
            @Override
            public void accept(EpgByChannel channel) {
                // Any EPG update redraws every card; with 12 items the range is 0 to 12.
                mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
            }
        });

        // The check result's tag is cast to app.epg2.Playlist; its syncState becomes success or
        // failure, and only that card is redrawn.
        viewModel.getActionMode().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onResult(UrlChecker.CheckResult result) {
                SyncItem playlist = (app.epg2.Playlist) result.tag;
                playlist.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                refreshItem(playlist);
            }

            @Override
            public void onFinished() {

            }
        });
        viewModel.getSelection().getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
            @Override
            public void accept(EpgByChannel sidItem) {
                mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
            }
        });
        // The loading subtitle stays until the first item list arrives through the observer above.
        updateSubtitle(LoadState.loading);
        viewModel.resetSelection();
        setTitle(getString(R.string.bookmarks));
    }

    /**
     * The general menu; its result is handled in handleMenuResult.
     */
    ActivityResultLauncher<Void> optionsLauncher = registerForActivityResult(new TvOptions101Contract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            handleMenuResult(actionResult);
        }
    });

    ActivityResultLauncher<Void> deleteLauncher = registerForActivityResult(new TvOptions2000Contract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            handleSharedResult(actionResult);
        }
    });

    /**
     * Export runs only when the permission is granted; a denial does nothing.
     */
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean hasPermission) {
            if (hasPermission) {
                viewModel.exportBookmarks(getActivity());
            }
        }
    });


    ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> sortLauncher = registerForActivityResult(new TvOptionsCard1000Contract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            handleItemActionResult(actionResult);
        }
    });

    ActivityResultLauncher<FolderNode> browseLauncher = registerForActivityResult(new TvOptionsCard1001Contract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            handleRemoveResult(actionResult);
        }
    });

    /**
     * A null result means the menu closed without a choice. Unknown action ids fall through the
     * switch but can still trigger the folder reload below.
     */
    private void handleMenuResult(TvActionResult actionResult) {
        if (actionResult == null)
            return;

        FragmentActivity activity = getActivity();
        switch (actionResult.actionId) {

            case 1:
                viewModel.addFolder(activity);
                break;

            case 2:
                // Switches to the next browsing mode.
                viewModel.setViewMode(viewModel.getViewMode().next());
                break;

            case 3: // group mode
                setGroupModeUse(PlaylistChannel.class);
                break;

            case 4: // sort mode
                // Leading items are cleared only when switching into sort mode succeeds.
                if (setSortModeUse(PlaylistChannel.class)) {
                    clearFirstItems(PlaylistChannel.class);
                }
                break;

            case 5:
                viewModel.setSortMode(AppSettings.getBookmarkModeOrder());
                break;

            case 6: // export
                if (BaseApplication.hasStoragePermission(getActivity())) {
                    viewModel.exportBookmarks(getActivity());
                } else {
                    // Export then continues in permissionLauncher's callback, and only if the user
                    // grants access.
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;

            case 7:
                viewModel.checkAll();
                break;

            case 8: // reset
                viewModel.clearProcessed();
                break;
        }

        // Folder actions also reload the current list, on top of whatever their case already did.
        if (BookmarksOptionsFragment.isFolderActionId(actionResult.actionId)) {
            viewModel.reload(activity);
        }
    }

    /**
     * Acts on the grid item selected when the menu returns, which must be a folder. The position
     * is captured before the async work, so after a rename the same position is selected again,
     * and after a delete the one before it is selected (deleting at 3 selects 2).
     */
    private void handleRemoveResult(TvActionResult actionResult) {
        if (actionResult == null)
            return;

        Object item = getSelectedItem();
        if (item == null || !(item instanceof FolderNode))
            return;

        FolderNode folder = (FolderNode) item;
        int position = getSelectedPosition();
        switch (actionResult.actionId) {
            case 1: // edit folder
                viewModel.renameFolder(getActivity(), folder, new DoneCallback() {
                    @Override
                    public void onDone() {
                        refreshAdapter();
                        setSelectedPosition(position);
                    }
                });
                break;
            case 2: // delete folder
                viewModel.deleteFolder(getActivity(), folder, new DoneCallback() {
                    @Override
                    public void onDone() {
                        removeItem(folder);
                        setSelectedPosition(position - 1);
                    }
                });
                break;
        }
    }

    private void handleSharedResult(TvActionResult actionResult) {
        GroupActionsFragment.handleResult(this, actionResult);
    }

    /**
     * ChannelOptionsFragment.applyAction runs first for every action on the selected channel, and
     * its completion redraws that card. The switch only adds follow-ups that need this fragment.
     */
    private void handleItemActionResult(TvActionResult actionResult) {
        if (actionResult == null)
            return;

        Object item = getSelectedItem();
        if (item == null || !(item instanceof PlaylistChannel))
            return;

        PlaylistChannel channel = (PlaylistChannel) item;
        DoneCallback doneCallback = new DoneCallback() {
            @Override
            public void onDone() {
                refreshItem(item);
            }
        };

        ChannelOptionsFragment.applyAction(actionResult, channel, doneCallback);

        switch (actionResult.actionId) {
            case 33: // save
                viewModel.reload(getActivity());
                break;

            // Both ids post a dashboard refresh on the RefreshBus.
            case 34:
            case 35:
                RefreshBus.post(RefreshEvent.refreshDashboard);
                break;

            case 10: // options
                // Opens EPG details for the channel's channelId through the view model's
                // selection.
                viewModel.getSelection().openEpgDetails(this, channel.channelId);
                break;

            case 1: // open
                clickListener.openItem(channel);
                break;

            case 2:
                exportItem(channel, actionResult.resultString);
                break;

            case 71: // show playlist
                ActivityTvFragments.openPlaylist(this, channel.playlistId);
                break;
        }
    }

}
