/*
 * Shows wizards in a Leanback vertical grid, led by a "new wizard" tile, and drives them through a
 * WizardViewModel. onViewCreated attaches the observers and then starts loading. Each emitted list
 * gets the tile inserted at its front and is diffed into the adapter. Creating, deleting or
 * running a wizard finishes by calling loadItems again, so the grid always shows a fresh list from
 * the view model. URL-check results update a wizard's sync state and redraw its card.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvOptions;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.List;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.res.DrawableLoader;

import app.callback.ClearCallback;
import app.core.UrlChecker;
import app.iptv.items.AddCardItem;
import app.iptv.images.UrlCheckStatus;
import app.epg2.Wizard;
import app.epg2.PlaylistChannel;
import app.lifecycle.bridge.ValueConsumer;
import app.model.LoadState;
import tv.navigation.ItemClickHandler;
import app.iptv.prefs.TvActivityContracts;
import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.iptv.prefs.TvActivityContracts.TvOptionsCard1004Contract;
import app.iptv.prefs.TvActivityContracts.TvOptionsCardContract;
import app.util.DialogHelper;
import app.viewmodel.WizardViewModel;
import androidx.leanback.widget.DiffCallback;

/**
 * Implements the grid callback only; clicks go to an ItemClickHandler instead of the fragment.
 */
public class WizardsFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {

    private WizardViewModel viewModel;
    private ItemClickHandler clickListener;

    public static WizardsFragment newInstance() {
        return new WizardsFragment();
    }

    /**
     * There is no order to save here, so confirming a sort only returns to normal mode.
     */
    @Override
    public void onSortConfirmed() {
        setNormalModeUse();
    }

    @Override
    public boolean canSelectItem(final Object item) {
        return true;
    }

    /**
     * A list of 4 entries (tile plus 3 wizards) gives count 3, which picks the plural form for 3.
     * Loading shows the loading text, and any other state leaves the subtitle empty.
     */
    public void updateSubtitle(LoadState state) {
        Context context = getActivity();
        String subtitle = "";
        switch (state) {
            case loading:
                subtitle = getString(R.string.loading);
                break;
            case ready:
                // the leading new-wizard tile is not counted
                int count = ((List) viewModel.getItems().getValue()).size() - 1;
                subtitle = String.format(context.getResources().getQuantityString(R.plurals.items, count, count));
                break;
        }

        setSubtitle(subtitle);
    }

    /**
     * The right edge opens the same options menu as the options button.
     */
    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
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
        optionsLauncher.launch(null);
    }

    @Override
    public void onRefreshClicked() {
        viewModel.loadItems();
    }

    @Override
    public void onLeftEdgeReached() {

    }

    /**
     * Create handler to open wizards
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareEntranceTransition pairs with startEntranceTransitionDelayed in the items
        // observer. Menus from wizard cards return through deleteLauncher.
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();

        mCardPresenterSelector.setPlaylistHandler(deleteLauncher);
        viewModel = new WizardViewModel();
        // Only a tile of type newwizard reacts to a click, by opening the import menu; picked
        // channels are ignored.
        clickListener = new ItemClickHandler(this, new ItemClickHandler.ResultListener() {
            @Override
            public void onItemAction(Object item) {
                if (item instanceof AddCardItem) {
                    switch (((AddCardItem) item).getType()) {
                        case newwizard:
                            importLauncher.launch(null);
                            break;
                    }
                }
            }

            @Override
            public void onItemPicked(PlaylistChannel item, String actionData) {
            }
        });

        setOnItemViewClickedListener(clickListener);
        setCallback(this);
        setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view model's selection when the fragment is destroyed.
        viewModel.clearSelection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tile is inserted at index 0 of the emitted list itself, and that list is then diffed
        // against the adapter with diffCallback.
        viewModel.getItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<Wizard>>() {
            @Override
            public void accept(List<Wizard> profile2s) {
                ((List) profile2s).add(0, new AddCardItem(AddCardItem.AddType.newwizard));
                mAdapter.setItems(profile2s, diffCallback);
                updateSubtitle(LoadState.ready);
                startEntranceTransitionDelayed();
            }
        });
        // Idle redraws the whole adapter, while each result redraws only the wizard it concerns.
        viewModel.getLoadingState().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onIdle() {
                refreshAdapter();
            }

            @Override
            public void onResult(UrlChecker.CheckResult result) {
                // The check tag must be a Wizard; any other tag type makes this cast throw.
                Wizard playlist = (Wizard) result.tag;
                playlist.syncState = result.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                refreshItem(playlist);
            }

            @Override
            public void onFinished() {
            }
        });
        setTitle(getString(R.string.wizards));
        updateSubtitle(LoadState.loading);
        // Loading starts after both observers are attached, so the first list and any check
        // results reach them.
        viewModel.loadItems();
    }

    /**
     * Two items match only if both are PlaylistChannel with equal local ids; any other pair counts
     * as different. Because contents are never equal, every matched item is rebound.
     */
    DiffCallback diffCallback = new DiffCallback() {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem instanceof PlaylistChannel && newItem instanceof PlaylistChannel && ((PlaylistChannel) oldItem).getLocalId() == ((PlaylistChannel) newItem).getLocalId();
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return false;
        }
    };

    /**
     * Options menu opened with id 204. Result 1 marks processed items, 2 selects items, and any
     * other value is ignored.
     */
    ActivityResultLauncher<Void> optionsLauncher = registerForActivityResult(new TvActivityContracts.TvActivityContract(ActivityTvOptions.class, 204), new ActivityResultCallback<Integer>() {
        @Override
        public void onActivityResult(Integer actionResult) {
            switch (actionResult) {

                case 1:
                    viewModel.markProcessedItems();
                    break;

                case 2:
                    viewModel.selectItems();
                    break;
            }
        }
    });


    /**
     * The result applies to whatever is selected at return time; a null result or a non-Wizard
     * selection is ignored.
     */
    ActivityResultLauncher<Wizard> deleteLauncher = registerForActivityResult(new TvOptionsCard1004Contract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            if (actionResult == null)
                return;

            Object item = getSelectedItem();
            if (item == null || !(item instanceof Wizard))
                return;

            Wizard playlist = (Wizard) item;

            // Delete asks for confirmation using the wizard's display name, and a confirmed delete
            // reloads the list once it finishes. Case 2 runs the wizard in the background and
            // shows the loading text until the reload.
            switch (actionResult.actionId) {
                case 1: // delete
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.delete), String.format(getString(R.string.delete_param), playlist.displayName), getString(R.string.delete), getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            viewModel.deleteItem(playlist, new ClearCallback() {
                                @Override
                                public void onClear() {
                                    viewModel.loadItems();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;

                case 2:
                    updateSubtitle(LoadState.loading);
                    playlist.runInBackground(new ClearCallback() {
                        @Override
                        public void onClear() {
                            viewModel.loadItems();
                        }
                    });
                    break;
            }
        }
    });


    /**
     * A null result or an empty resultString cancels the import. Otherwise the string is passed to
     * runWizard, and the list reloads when it finishes.
     */
    ActivityResultLauncher<Void> importLauncher = registerForActivityResult(new TvOptionsCardContract(), new ActivityResultCallback<TvActionResult>() {
        @Override
        public void onActivityResult(TvActionResult actionResult) {
            if (actionResult == null || TextUtils.isEmpty((actionResult.resultString)))
                return;

            viewModel.runWizard(getActivity(), actionResult.resultString, new ClearCallback() {
                @Override
                public void onClear() {
                    viewModel.loadItems();
                }
            });
        }
    });
}
