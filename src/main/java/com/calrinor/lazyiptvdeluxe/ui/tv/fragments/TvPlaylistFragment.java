/*
 * Shows Channel entries as a four-column grid with an "add" tile in front, backed by a
 * PlaylistListViewModel. loadPlaylists fills the playlists LiveData, and the observer in
 * onViewCreated puts the tile first, hands the list to the grid and updates the subtitle. Reloads
 * come from the refresh button, the add flow's result, per-card option results and the first load,
 * while onResume and URL checks only redraw cards. Sort confirmation and back handling are left
 * empty here.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.lifecycle.Observer;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.List;

import app.core.UrlChecker;

import app.model.LoadState;

import app.iptv.images.UrlCheckStatus;

import app.epg2.SyncRecord;
import app.epg2.PlaylistChannel;
import app.epg2.Channel;

import app.callback.DoneCallback;

import app.ui.options.PlaylistActionFragment;

import app.ui.leanback.PresenterSelector;

import app.util.StringUtils;

import app.viewmodel.PlaylistListViewModel;

import app.iptv.prefs.TvActivityContracts;

import app.iptv.items.AddCardItem;

import tv.navigation.ItemClickHandler;

public class TvPlaylistFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {
    private PlaylistListViewModel viewModel;
    private PresenterSelector playlistPresenter;

    public static TvPlaylistFragment newInstance() {
        return new TvPlaylistFragment();
    }

    /**
     * Same idea as the provider grid but keyed on the tag filter: "#tag", or the show-all string
     * when none is set. Three channels plus the tile give 4 entries, so size is 3. The playlists
     * value must be set and already hold the tile when called with ready.
     */
    public void updateSubtitle(LoadState state) {
        final Context ctx = getActivity();
        String title = "";
        switch (state) {
            case loading:
                title = getActivity().getString(R.string.loading);
                break;
            case ready:
                title = TextUtils.isEmpty(viewModel.getTagFilter()) ? getString(R.string.menu_show_allrecords) : "#" + viewModel.getTagFilter();
                // the first item is the "add" tile, which is not counted
                int size = ((List) viewModel.getPlaylists().getValue()).size() - 1;
                title = title + ", " + String.format(ctx.getResources().getQuantityString(R.plurals.items, size, size));
                break;
        }
        setSubtitle(StringUtils.capitalizeLowerCase(title));
    }

    /**
     * Opens the options screen for the whole list; handleActionResult reads its action id.
     */
    ActivityResultLauncher<Void> actionLauncher = registerForActivityResult(new TvActivityContracts.TvOptions102Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            handleActionResult(result);
        }
    });
    /**
     * Given to the presenter selector as its channel handler, so a card can open its own options.
     * The result is applied to the selected item.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelWrapper> editLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1002Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            handleItemResult(result);
        }
    });
    /**
     * Opened from the add tile with false. The list reloads only for a non-null result whose
     * resultLong is not -1.
     */
    ActivityResultLauncher<Boolean> refreshLauncher = registerForActivityResult(new TvActivityContracts.TvModify200Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            if (result != null && result.resultLong != -1) {
                viewModel.loadPlaylists();
            }
        }
    });

    /**
     * This grid does no reordering, so there is nothing to save.
     */
    @Override
    public void onSortConfirmed() {
    }

    /**
     * Works on the selection at the moment the result returns. It ignores null and any non-Channel
     * item, and both callbacks reload the playlists.
     */
    private void handleItemResult(TvActivityContracts.TvActionResult tvActionResult) {
        final Object tag = getSelectedItem();
        if (tag != null && tag instanceof Channel) {
            PlaylistActionFragment.handleAction(getActivity(), tvActionResult, (Channel) tag, true,
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            viewModel.loadPlaylists();
                        }
                    },
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            viewModel.loadPlaylists();
                        }
                    });
        }

    }

    /**
     * Action ids: 2 clears the tag filter, 3 filters by resultString, 4 marks playlists processed
     * and 5 resets that mark. Id 1 and any other id do nothing.
     */
    private void handleActionResult(TvActivityContracts.TvActionResult result) {
        if (result == null) return;

        switch (result.actionId) {
            case 2:
                viewModel.setTagFilter(null);
                break;
            case 3:
                viewModel.setTagFilter(result.resultString);
                break;
            case 4:
                viewModel.markPlaylistsProcessed();
                break;
            case 5:
                viewModel.resetProcessedPlaylists();
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    @Override
    public void onRefreshClicked() {
        viewModel.loadPlaylists();
    }

    /**
     * Any object can be selected, including the add tile.
     */
    @Override
    public boolean canSelectItem(Object object) {
        return true;
    }

    @Override
    public void onOptionClicked() {
        actionLauncher.launch(null);
    }

    @Override
    public void onLeftEdgeReached() {

    }

    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();

        // The presenter selector is built here and the adapter is set up with it. Assigning
        // mAdapter in the same statement keeps that field and the grid's adapter as one object.
        playlistPresenter = new PresenterSelector(this);
        playlistPresenter.setChannelHandler(editLauncher);

        setAdapter(mAdapter = new ArrayObjectAdapter(playlistPresenter));

        viewModel = new PlaylistListViewModel();
        ItemClickHandler itemClickHandler = new ItemClickHandler(this);
        itemClickHandler.setCallback(new ItemClickHandler.ResultListener() {
            @Override
            public void onItemAction(Object item) {
                if (item instanceof AddCardItem) {
                    refreshLauncher.launch(false);
                }
            }

            @Override
            public void onItemPicked(PlaylistChannel playlistChannel, String url) {

            }
        });
        setOnItemViewClickedListener(itemClickHandler);
        setBadgeDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
        setCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.clearSelection();
    }

    /**
     * Redraws the cards on each return to the foreground so they show changes made elsewhere,
     * without reloading.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSubtitle(LoadState.loading);
        setColumns(4);
        viewModel.getPlaylists().observe(getViewLifecycleOwner(), new Observer<List<Channel>>() {
            @Override
            public void onChanged(List list) {
                // The tile goes into the delivered list itself, so updateSubtitle subtracts one
                // from the size.
                list.add(0, new AddCardItem(AddCardItem.AddType.newplaylist));
                setItems(list);
                updateSubtitle(LoadState.ready);
                startEntranceTransitionDelayed();
            }
        });
        // A finished check sets the channel's syncState to success or failure and redraws that
        // card alone. onIdle redraws everything.
        viewModel.getSelection().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onResult(UrlChecker.CheckResult result) {
                final Object res = result.tag;
                if (res instanceof Channel) {
                    SyncRecord record = (Channel) res;
                    record.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                    refreshItem(record);
                }
            }

            @Override
            public void onIdle() {
                refreshAdapter();
            }

            @Override
            public void onFinished() {

            }
        });
        // Prepared again right before the first load so the observer's delayed start has a pending
        // transition.
        prepareEntranceTransition();
        viewModel.loadPlaylists();
        setTitle(getString(R.string.playlists));
    }
}
