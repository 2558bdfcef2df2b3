/*
 * Shows provider-settings entries as a four-column grid with an "add" tile in front, and sends the
 * user's choices from option screens back into a PageListViewModel. Data flows one way: loadItems
 * on the view model fills its items LiveData, and the observer in onViewCreated puts the add tile
 * first, hands the list to the grid and updates the subtitle. Reloads come from option results,
 * sort confirmation or back in sort mode, the "refreshEpgs" event on the shared RefreshBus, and
 * the first load. URL-check results and changes to work tagged "EpgParseWork" only redraw cards
 * and never reload.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.List;

import app.core.UrlChecker;

import app.model.LoadState;

import app.iptv.images.UrlCheckStatus;

import app.refresh.RefreshEvent;
import app.refresh.RefreshEventMap;
import app.refresh.RefreshBus;

import app.epg2.SyncRecord;
import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;
import app.epg2.PlaylistChannel;

import app.callback.DoneCallback;

import app.presenter.row.SelectableItemPresenter;

import app.ui.options.ProviderActionsFragment;

import app.util.StringUtils;

import app.viewmodel.PageListViewModel;

import app.iptv.prefs.TvActivityContracts;

import app.iptv.items.AddCardItem;

import tv.navigation.ItemClickHandler;

public class TvEpgFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {
    private PageListViewModel viewModel;
    private SelectableItemPresenter cardPresenter;

    public static TvEpgFragment newInstance() {
        return new TvEpgFragment();
    }

    /**
     * Builds the subtitle from the load state. Loading shows the loading string. Ready shows
     * "#filter", or the show-all string when the filter is empty, followed by a plural item count.
     * Other states leave it empty. In the ready state the items value must already hold the add
     * tile: with four providers the list has 5 entries, so size is 4 and the quantity string is
     * chosen for 4.
     */
    public void updateSubtitle(LoadState state) {
        final Context ctx = getActivity();
        String title = "";
        switch (state) {
            case loading:
                title = getActivity().getString(R.string.loading);
                break;
            case ready:
                title = TextUtils.isEmpty(viewModel.getFilter()) ? getString(R.string.menu_show_allrecords) : "#" + viewModel.getFilter();
                // the first item is the "add" tile, which is not counted
                int size = ((List) viewModel.getItems().getValue()).size() - 1;
                title = title + ", " + String.format(ctx.getResources().getQuantityString(R.plurals.items, size, size));
                break;
        }
        setSubtitle(StringUtils.capitalizeLowerCase(title));
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires. It opens the fragment-wide options screen, and
     * handleActionResult applies its result.
     */
    ActivityResultLauncher<Void> actionLauncher = registerForActivityResult(new TvActivityContracts.TvOptions103Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            handleActionResult(result);
        }
    });
    /**
     * Given to the presenter selector in onCreate as its category handler, so cards can open their
     * own options. The result applies to whichever item is selected when it returns.
     */
    ActivityResultLauncher<TvActivityContracts.CategoryWrapper> itemLauncher = registerForActivityResult(new TvActivityContracts.TvOptionsCard1003Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            handleItemResult(result);
        }
    });

    /**
     * Opened from the add tile with false. The list reloads only when a result comes back and its
     * resultLong is not -1.
     */
    ActivityResultLauncher<Boolean> refreshLauncher = registerForActivityResult(new TvActivityContracts.TvModify201Contract(), new ActivityResultCallback<TvActivityContracts.TvActionResult>() {
        @Override
        public void onActivityResult(TvActivityContracts.TvActionResult result) {
            if (result != null && result.resultLong != -1) {
                viewModel.loadItems();
            }
        }
    });

    /**
     * Reads the selection when the result arrives, not when the screen opened. A null selection or
     * a non-ProviderSettings item such as the add tile is ignored. Both callbacks reload the list.
     */
    private void handleItemResult(TvActivityContracts.TvActionResult tvActionResult) {
        final Object tag = getSelectedItem();
        if (tag != null && tag instanceof ProviderSettings) {
            ProviderActionsFragment.handleAction(getActivity(), tvActionResult, (ProviderSettings) tag, true,
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            viewModel.loadItems();
                        }
                    },
                    new DoneCallback() {
                        @Override
                        public void onDone() {
                            viewModel.loadItems();
                        }
                    });
        }

    }

    /**
     * Action ids: 1 clears the filter, 2 filters by resultString, 3 enters sort mode, 4 reloads, 5
     * marks all processed and 6 resets that mark. Any other id, or a null result, does nothing.
     */
    private void handleActionResult(TvActivityContracts.TvActionResult result) {
        if (result == null) return;

        switch (result.actionId) {
            case 1:
                viewModel.setFilter(null);
                break;
            case 2:
                viewModel.setFilter(result.resultString);
                break;
            case 3:
                // clearFirstItems runs only when setSortModeUse reports that sort mode was turned
                // on.
                final boolean activate = setSortModeUse(ProviderSettings.class);
                if (activate) clearFirstItems(ProviderSettings.class);
                break;
            case 4:
                viewModel.loadItems();
                break;
            case 5:
                viewModel.markAllProcessed();
                break;
            case 6:
                viewModel.resetProcessed();
                break;
        }
    }

    /**
     * Leaving sort mode without confirming reloads the list, dropping the unsaved order. The grid
     * returns to normal mode either way.
     */
    @Override
    public void onBackPressed() {
        if (isSortModeUse()) viewModel.loadItems();
        setNormalModeUse();
    }

    /**
     * The adapter's current order is stored through setItemIndices before the reload, so the
     * reloaded list already reflects the new order. The dashboard is told to refresh as well.
     */
    @Override
    public void onSortConfirmed() {
        if (isSortModeUse()) {
            RefreshBus.post(RefreshEvent.refreshDashboard);
            viewModel.setItemIndices(mAdapter.unmodifiableList());
            viewModel.loadItems();
        }
        setNormalModeUse();
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    @Override
    public void onRefreshClicked() {
    }

    /**
     * Only provider entries can be selected, so the add tile never joins the selection.
     */
    @Override
    public boolean canSelectItem(Object object) {
        return object instanceof ProviderSettings;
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

    /**
     * Reuses the presenter already registered for CounterRecord, gives it this fragment's
     * selection set and registers it again, so cards show the selected state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();

        cardPresenter = (SelectableItemPresenter) mCardPresenterSelector.findPresenter(CounterRecord.class);
        cardPresenter.setSelectedItems(getSelectedItems());
        mCardPresenterSelector.registerPresenter(CounterRecord.class, cardPresenter);
        mCardPresenterSelector.setCategoryHandler(itemLauncher);

        // A new view model is made on each onCreate, so its list and filter start fresh with the
        // fragment.
        viewModel = new PageListViewModel();
        ItemClickHandler itemClickHandler = new ItemClickHandler(this);
        itemClickHandler.setCallback(new ItemClickHandler.ResultListener() {
            @Override
            public void onItemAction(Object item) {
                // Only the add tile is handled here; other clicks fall to ItemClickHandler.
                if (item instanceof AddCardItem) {
                    refreshLauncher.launch(false);
                }
            }

            @Override
            public void onItemPicked(PlaylistChannel playlistChannel, String url) {

            }
        });
        setOnItemViewClickedListener(itemClickHandler);
        setCallback(this);
        setBadgeDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    /**
     * Drops the view model's selection when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.clearSelection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSubtitle(LoadState.loading);
        setColumns(4);
        // The add tile is inserted into the delivered list itself, which is the LiveData's value,
        // so updateSubtitle subtracts one from its size. The entrance transition starts only after
        // the first items arrive.
        viewModel.getItems().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                list.add(0, new AddCardItem(AddCardItem.AddType.newepg));
                setItems(list, true);
                updateSubtitle(LoadState.ready);
                startEntranceTransitionDelayed();
            }
        });
        // Each finished URL check sets the provider's syncState to success or failure and redraws
        // only that card. onIdle redraws the whole adapter once checks go quiet.
        viewModel.getSelection().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onResult(UrlChecker.CheckResult result) {
                final Object res = result.tag;
                if (res instanceof ProviderSettings) {
                    SyncRecord record = (ProviderSettings) res;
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

        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new Observer<RefreshEventMap>() {
            @Override
            public void onChanged(RefreshEventMap t) {
                // The event is removed from the shared bus after handling so later emissions do
                // not reload again for the same request; the observer is tied to the view
                // lifecycle.
                if (RefreshBus.contains(RefreshEvent.refreshEpgs)) {
                    prepareAndRefresh();
                    RefreshBus.remove(RefreshEvent.refreshEpgs);
                }
            }
        });
        final WorkManager workManager = WorkManager.getInstance(getActivity());
        // Any change in the state of work tagged "EpgParseWork" redraws the cards so they show
        // current data; the list is not reloaded.
        workManager.getWorkInfosByTagLiveData("EpgParseWork").observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> t) {
                refreshAdapter();
            }
        });

        // First load; the subtitle keeps the loading text until the items observer fires.
        prepareAndRefresh();
        setTitle(getString(R.string.epgs));
    }

    /**
     * Prepares the entrance transition before loading so the observer's
     * startEntranceTransitionDelayed has a transition to play.
     */
    private void prepareAndRefresh() {
        prepareEntranceTransition();
        viewModel.loadItems();
    }
}
