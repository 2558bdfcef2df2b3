/*
 * Shows a vertical grid of dashboard entries of one kind, picked by the SettingsSection given to
 * newInstance, and writes the grid's current list back through MenuViewModel when sorting is
 * confirmed. onCreate reads the mode, passes the base grid's selected items to the item
 * presenters, and creates the EPG service and menu view model. onViewCreated observes the menu
 * items, fills the adapter for the current mode, then asks for a menu load. In channels mode the
 * EPG service gets the channel list, and each EPG update redraws every card. The service runs
 * between onResume and onPause.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.List;

import app.res.DrawableLoader;

import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgService;

import androidx.leanback.widget.DiffCallback;

import app.dashboard.DashboardItem;

import app.model.DashboardSection;
import app.model.Playlist;

import app.iptv.images.SettingsSection;

import app.epg2.CounterRecord;
import app.epg2.PlaylistChannel;
import app.epg2.Group;

import app.presenter.row.SelectableItemPresenter;
import app.presenter.row.SetItemPresenter;
import app.presenter.row.FlaggedSetPresenter;

import app.viewmodel.MenuViewModel;

import app.lifecycle.bridge.ValueConsumer;

public class SortModeFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {

    private SettingsSection mode;
    private EpgService browseViewModel;
    private FlaggedSetPresenter sortPresenter;
    private MenuViewModel listRepository;

    /**
     * Two items count as the same only when both are PlaylistChannel with equal local ids, and any
     * other pair counts as different. areContentsTheSame always returns false, so even matched
     * items are rebound on every setItems.
     */
    DiffCallback diffCallback = new DiffCallback() {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            if (oldItem instanceof PlaylistChannel && newItem instanceof PlaylistChannel) {
                PlaylistChannel ca = (PlaylistChannel) oldItem;
                PlaylistChannel cb = (PlaylistChannel) newItem;
                return ca.getLocalId() == cb.getLocalId();
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(Object o1, Object o2) {
            return false;
        }
    };

    /**
     * The mode is stored under the key "mode", the same key onCreate reads it back with, so a
     * fragment built any other way has no arguments to read.
     */
    public static SortModeFragment newInstance(SettingsSection mode) {
        SortModeFragment f = new SortModeFragment();
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        f.setArguments(args);
        return f;
    }

    /**
     * Saves the adapter's current order under the DashboardSection that matches the mode, then
     * closes the activity. In modes mode nothing is saved, but the activity still finishes.
     */
    private void applySelectionAndFinish() {
        switch (mode) {
            case playlists:
                listRepository.refreshItemsOf(mAdapter.unmodifiableList(), DashboardSection.playlist);
                break;
            case epgs:
                listRepository.refreshItemsOf(mAdapter.unmodifiableList(), DashboardSection.epg);
                break;
            case channels:
                listRepository.refreshItemsOf(mAdapter.unmodifiableList(), DashboardSection.channel);
                break;
            case modes:
                break;
        }
        getActivity().finish();
    }

    @Override
    public boolean isKeyEventsVisible() {
        return true;
    }

    @Override
    public void onSortConfirmed() {
        applySelectionAndFinish();
    }

    @Override
    public boolean canSelectItem(final Object item) {
        return true;
    }

    @Override
    public void onLeftEdgeReached() {

    }

    @Override
    public void onRightEdgeReached() {
        // Reaching the right edge only forwards to onOptionClicked, which is empty here.
        onOptionClicked();
    }

    @Override
    public void onOptionClicked() {
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity without calling refreshItemsOf, so only onSortConfirmed commits
        // the order.
        getActivity().finish();
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    @Override
    public void onRefreshClicked() {
        listRepository.loadMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();
        // The mode must be read here, because onViewCreated and applySelectionAndFinish switch on
        // it and would fail on null.
        mode = (SettingsSection) getArguments().getSerializable("mode");
        browseViewModel = new EpgService();
        // Each presenter is looked up by item class, given the base grid's selected items, and
        // registered again under the same class, so the cards of every item type show the same
        // selection.
        sortPresenter = (FlaggedSetPresenter) mCardPresenterSelector.findPresenter(app.epg2.Playlist.class);
        sortPresenter.setSelectedIds(getSelectedItems());
        mCardPresenterSelector.registerPresenter(app.epg2.Playlist.class, sortPresenter);

        SetItemPresenter setItemPresenter = (SetItemPresenter) mCardPresenterSelector.findPresenter(Group.class);
        setItemPresenter.setItems(getSelectedItems());
        mCardPresenterSelector.registerPresenter(Group.class, setItemPresenter);

        SelectableItemPresenter selectableItemPresenter = (SelectableItemPresenter) mCardPresenterSelector.findPresenter(CounterRecord.class);
        selectableItemPresenter.setSelectedItems(getSelectedItems());
        mCardPresenterSelector.registerPresenter(CounterRecord.class, selectableItemPresenter);

        // Must exist before onViewCreated attaches its observer and calls loadMenu.
        this.listRepository = new MenuViewModel();
        setCallback(this);
        setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    @Override
    public boolean onKeyEventsKeyDown(KeyEvent event) {
        // Consumes only the key-down of BACK and closes without saving, as onBackPressed does;
        // every other key goes to the base grid.
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return super.onKeyEventsKeyDown(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        browseViewModel.stopService();
    }

    @Override
    public void onResume() {
        super.onResume();
        browseViewModel.startServiceForced();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each menu emission. Modes mode shows the default menu items and ignores the
        // emitted list, while the other modes filter the emitted list by section.
        listRepository.getMenuItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<DashboardItem>>() {
            @Override
            public void accept(List<DashboardItem> dashboardItems) {
                switch (mode) {
                    case modes:
                        mAdapter.setItems(listRepository.getDefaultMenuItems(), diffCallback);
                        break;
                    case playlists:
                        mAdapter.setItems(listRepository.getIdsByType(dashboardItems, DashboardSection.playlist), diffCallback);
                        break;
                    case epgs:
                        mAdapter.setItems(listRepository.getIdsByType(dashboardItems, DashboardSection.epg), diffCallback);
                        break;
                    case channels:
                        // Channel cards need the EPG service to show programme data
                        sortPresenter.setSelectionHandler(browseViewModel);
                        mAdapter.setItems(listRepository.getIdsByType(dashboardItems, DashboardSection.channel), diffCallback);
                        // A Playlist built from the same channel items becomes the EPG service's
                        // channel source, so its EPG data covers exactly the cards on screen.
                        Playlist playlist = Playlist.fromList(listRepository.getIdsByType(dashboardItems, DashboardSection.channel));
                        browseViewModel.setChannelSource(playlist, -1L);
                        break;
                }
                startEntranceTransitionDelayed();
            }
        });

        browseViewModel.getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
            @Override
            public void accept(EpgByChannel data) {
                // Any EPG update marks the whole range from 0 to size as changed, so every visible
                // card rebinds and shows the new programme data.
                mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
            }
        });
        setTitle(getString(R.string.options_dashboard_sort).concat(": ").concat(mode.getTitle(getActivity())));
        // The load is requested only after both observers are attached, so the first emission
        // fills the grid. Modes mode then switches to six columns.
        listRepository.loadMenu();
        setSortModeUse();
        if (mode == SettingsSection.modes) {
            setColumns(6);
        }
    }
}
