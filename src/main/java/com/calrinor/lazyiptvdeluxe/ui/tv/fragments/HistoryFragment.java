/*
 * Lists the watch history in a leanback grid and routes options, single-item actions and group
 * actions through activity-result launchers. HistoryViewModel owns the history list, a playback
 * queue whose EPG updates redraw the grid, and an update batch whose URL-check results set each
 * playlist's sync state. onCreate wires the presenters and the click handler, and onViewCreated
 * attaches the observers and starts the first load. The launchers are registered at construction
 * and turn option results into model calls, navigation, or a confirmed history wipe run as a
 * callback task.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvOptions;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.ArrayList;

import app.core.UrlChecker;

import app.model.Playlist;
import app.model.LoadState;

import app.iptv.images.UrlCheckStatus;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;

import app.epg2.PlaylistChannel;
import app.epg2.SyncItem;

import app.database.AppDatabase;

import tasks.CallbackTask;

import app.presenter.row.FlaggedSetPresenter;

import app.res.DrawableLoader;

import app.ui.options.ChannelOptionsFragment;
import app.ui.options.GroupActionsFragment;

import app.util.DialogHelper;
import app.util.StringUtils;

import app.viewmodel.HistoryViewModel;

import app.iptv.prefs.TvActivityContracts;
import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.iptv.prefs.TvActivityContracts.TvActivityContract;
import app.iptv.prefs.TvActivityContracts.TvOptions2000Contract;
import app.iptv.prefs.TvActivityContracts.TvOptionsCard1000Contract;

import app.lifecycle.bridge.ValueConsumer;

import app.epg.cache.EpgByChannel;

import tv.navigation.ItemClickHandler;

/**
 * The fragment is its own grid callback, so edge, search, option, refresh, sort and back events
 * all arrive at the overrides below.
 */
public class HistoryFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {
    /**
     * Created in onCreate, this model is used by every observer and launcher callback below, so
     * none of them may run before onCreate.
     */
    private HistoryViewModel historyModel;
    private FlaggedSetPresenter groupBinder;
    private ItemClickHandler itemClickHandler;

    /**
     * Plays the item with the whole current history list as its playlist. An empty or null
     * playerMode falls back to the item's own mode, so a result string of "" plays with
     * item.getPlayerMode().
     */
    private void openGroup(PlaylistChannel item, String playerMode) {
        item.play(getActivity(), Playlist.fromList(historyModel.getHistoryHolder().getValue()),
                TextUtils.isEmpty(playerMode) ? item.getPlayerMode() : playerMode);
    }

    /**
     * Acts only when the grid's selected item is a PlaylistChannel. The generic channel action is
     * applied first, with a callback that redraws that one card. The action id then picks any
     * extra step, and unlisted ids stop after applyAction.
     */
    private void handleItemResult(TvActionResult actionResult) {
        if (actionResult == null) return;
        Object item = getSelectedItem();
        if (item != null && item instanceof PlaylistChannel) {
            PlaylistChannel channel = (PlaylistChannel) item;
            ChannelOptionsFragment.applyAction(actionResult, channel, () -> refreshItem(channel));
            switch (actionResult.actionId) {
                case 1: {
                    itemClickHandler.openItem(channel);
                    break;
                }
                case 2: {
                    // The result string is used as the player mode, with the empty-string fallback
                    // described at openGroup.
                    openGroup(channel, actionResult.resultString);
                    break;
                }
                case 34:
                case 35: {
                    // Both ids only post a dashboard refresh on the shared bus.
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                    break;
                }
                case 71: {
                    // This opens the fragments screen for the channel's playlist id, not for the
                    // channel itself.
                    ActivityTvFragments.open(this, channel.playlistId);
                    break;
                }
                case 10: {
                    historyModel.getPlaybackQueue().openEpgDetails(this, channel.channelId);
                    break;
                }
            }
        }
    }

    private void handleGroupResult(TvActionResult actionResult) {
        GroupActionsFragment.handleResult(this, actionResult);
    }

    @Override
    public void onSortConfirmed() {
        // Confirming a sort and pressing back both return the grid to normal mode.
        setNormalModeUse();
    }

    /**
     * In ready, the text is the lowercased display title, then ", ", then the plural item count
     * for the list size, all passed through StringUtils.capitalizeLowerCase. It reads the history
     * holder's value, so ready must only be applied after that list is published, as the history
     * observer does. Any other state leaves the text empty.
     */
    public void applyState(LoadState state) {
        String text = "";
        Context context = getActivity();
        switch (state) {
            case loading: {
                text = getString(R.string.loading);
                break;
            }
            case ready: {
                int size = historyModel.getHistoryHolder().getValue().size();
                text = historyModel.getDisplaySettings().getTitle(context).toLowerCase()
                        .concat(", ")
                        .concat(String.format(context.getResources().getQuantityString(R.plurals.items, size, size)));
                break;
            }
        }
        setSubtitle(StringUtils.capitalizeLowerCase(text));
    }

    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
    }

    @Override
    public void onLeftEdgeReached() {
    }

    @Override
    public void onBackPressed() {
        setNormalModeUse();
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    @Override
    public void onOptionClicked() {
        // In group mode, the group-actions screen opens instead of the general options.
        if (isGroupModeUse()) {
            groupLauncher.launch(null);
        } else {
            optionsLauncher.launch(null);
        }
    }

    @Override
    public void onRefreshClicked() {
        historyModel.loadHistory();
    }

    @Override
    public boolean canSelectItem(Object item) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();
        // The presenter already registered for app.epg2.Playlist is cast to FlaggedSetPresenter,
        // given the fragment's selected-item collection, and registered again for the same class.
        groupBinder = (FlaggedSetPresenter) mCardPresenterSelector.findPresenter(app.epg2.Playlist.class);
        groupBinder.setSelectedIds(getSelectedItems());
        mCardPresenterSelector.registerPresenter(app.epg2.Playlist.class, groupBinder);
        // Card flag actions launch through itemLauncher, whose results reach handleItemResult.
        // itemLauncher is already assigned here because field initializers run at construction.
        mCardPresenterSelector.setChannelFlagHandler(itemLauncher);
        historyModel = new HistoryViewModel();
        // A click that picks a channel plays it through openGroup with the chosen mode. Other item
        // actions are ignored.
        itemClickHandler = new ItemClickHandler(this, new ItemClickHandler.ResultListener() {
            @Override
            public void onItemPicked(PlaylistChannel channel, String playerMode) {
                openGroup(channel, playerMode);
            }

            @Override
            public void onItemAction(Object item) {

            }
        });
        setOnItemViewClickedListener(itemClickHandler);
        setCallback(this);
        setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        historyModel.resetUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        historyModel.playPrevious();
    }

    @Override
    public void onResume() {
        super.onResume();
        historyModel.playNext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selection on playlist cards is delegated to the model's playback queue. This needs
        // historyModel from onCreate.
        groupBinder.setSelectionHandler(historyModel.getPlaybackQueue());
        historyModel.getHistoryHolder()
                .observe(getViewLifecycleOwner(), new ValueConsumer<ArrayList>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void accept(ArrayList playlists) {
                        setItems(playlists);
                        applyState(LoadState.ready);
                        startEntranceTransitionDelayed();
                    }
                });
        historyModel.getPlaybackQueue()
                .getEpgLiveData()
                .observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
                    @Override
                    public void accept(EpgByChannel ci) {
                        // Any EPG change redraws every item, because the change is not mapped to a
                        // position.
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });
        historyModel.getUpdateBatch()
                .setListener(new UrlChecker.CheckListener() {
                    @Override
                    public void onResult(UrlChecker.CheckResult result) {
                        // Each result's tag is cast to app.epg2.Playlist, so only playlists may be
                        // queued in the update batch. Success sets syncState to success, any other
                        // result sets failure, and only that card is redrawn.
                        SyncItem playlist = (app.epg2.Playlist) result.tag;
                        playlist.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                        refreshItem(playlist);
                    }

                    @Override
                    public void onIdle() {
                        // When the batch goes idle, the whole grid is redrawn once.
                        refreshAdapter();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
        setTitle(getString(R.string.history));
        // The loading subtitle is set before loadHistory, so it shows until the history observer
        // applies ready.
        applyState(LoadState.loading);
        historyModel.loadHistory();
    }

    /**
     * Registered at construction, as the Activity Result API requires before the fragment starts.
     * The Integer result selects a history action, and codes without a case do nothing.
     */
    ActivityResultLauncher<Void> optionsLauncher = registerForActivityResult(
            new TvActivityContract(ActivityTvOptions.class, 100), new ActivityResultCallback<Integer>() {
                @Override
                public void onActivityResult(Integer requestCode) {
                    switch (requestCode) {
                        case 1: {
                            historyModel.refreshHistory();
                            break;
                        }
                        case 2: {
                            // Switches the grid to group mode for channel items, after which the
                            // options button opens groupLauncher instead.
                            setGroupModeUse(PlaylistChannel.class);
                            break;
                        }
                        case 3: {
                            // Nothing changes unless the dialog is confirmed. The history clear
                            // and the delayed sync scheduling run in the task's onRun, and the
                            // list reloads only in onDone, after they finish.
                            DialogHelper.showConfirmDialogFromResources(getActivity(), R.string.clear, R.string.dialog_historyview_clear, R.string.clear, R.string.cancel, new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    CallbackTask.runAsync(new CallbackTask.Listener() {
                                        @Override
                                        public void onRun() {
                                            AppDatabase.getDatabase().channelDao().clearHistory();
                                            com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings.scheduleDelayedSync();
                                        }

                                        @Override
                                        public void onDone() {
                                            historyModel.loadHistory();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            break;
                        }
                        case 4: {
                            // Showing the history needs storage permission. Without it, the
                            // request goes to permissionLauncher, which shows the history only if
                            // the permission is granted.
                            if (BaseApplication.hasStoragePermission(getActivity())) {
                                historyModel.showHistory(getActivity());
                            } else {
                                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            break;
                        }
                        case 5: {
                            historyModel.resetHistoryStates();
                            break;
                        }
                        case 6: {
                            historyModel.markHistoryProcessed();
                            break;
                        }
                    }
                }
            });
    /**
     * The input is the channel wrapper passed by the presenter's flag handler, and results go to
     * handleItemResult.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> itemLauncher = registerForActivityResult(
            new TvOptionsCard1000Contract(), new ActivityResultCallback<TvActionResult>() {
                @Override
                public void onActivityResult(TvActionResult actionResult) {
                    handleItemResult(actionResult);
                }
            });
    /**
     * Launched with no input from onOptionClicked in group mode, and GroupActionsFragment handles
     * the result against this fragment.
     */
    ActivityResultLauncher<Void> groupLauncher = registerForActivityResult(
            new TvOptions2000Contract(), new ActivityResultCallback<TvActionResult>() {
                @Override
                public void onActivityResult(TvActionResult actionResult) {
                    handleGroupResult(actionResult);
                }
            });
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    // A denied request does nothing, and the history is not shown.
                    if (isGranted) {
                        historyModel.showHistory(getActivity());
                    }
                }
            });
}
