/*
 * Shows the EPG channel list of one source, chosen by the id given to newInstance, as a two-column
 * leanback grid. An EpgViewModel supplies the source settings and the channel list. Its observers
 * set the title, fill the grid and pass the same list to an EpgWorkManager. That manager runs only
 * while the fragment is resumed, and its EPG updates redraw the grid. A WorkManager tag observer
 * watches this source's parse job, and options screens return through an activity-result launcher
 * that is applied against the current settings.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;

import java.util.List;

import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgWorkManager;

import androidx.leanback.widget.DiffCallback;

import app.model.ValueList;
import app.model.LoadState;

import app.epg2.ProviderSettings;
import app.epg2.ConnectionInfo;

import app.presenter.row.SelectablePresenter;

import app.res.DrawableLoader;

import app.util.WorkStatusUtils;

import app.ui.options.EpgOptionsFragment;

import app.iptv.prefs.TvActivityContracts.TvActionResult;
import app.iptv.prefs.TvActivityContracts.TvOptions104Contract;

import app.lifecycle.bridge.ValueConsumer;

import app.viewmodel.EpgViewModel;

/**
 * The fragment is its own grid callback, so edge, search, option, refresh, sort and back events
 * all arrive at the overrides below.
 */
public class EpgFragment extends FragmentTvVerticalGrid implements FragmentTvVerticalGrid.VerticalGridCallback {
    /**
     * Started in onResume and stopped in onPause, it takes each new channel list as its source and
     * handles card selection for the presenter.
     */
    private EpgWorkManager adapter;
    private EpgViewModel viewModel;
    private SelectablePresenter cardPresenter;

    /**
     * Fragments must be built here, because onCreate reads the id back with
     * getArguments().getLong("epgsid") and would fail without this bundle.
     */
    public static EpgFragment newInstance(long id) {
        EpgFragment fragment = new EpgFragment();
        Bundle args = new Bundle();
        args.putLong("epgsid", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subtitle starts empty, so any state other than loading or ready clears it. In ready, a
     * non-empty view-model subtitle is shown with the chapter badge, while an empty one leaves the
     * subtitle blank and adds no badge.
     */
    public void applyState(LoadState state) {
        String subtitle = "";
        switch (state) {
            case loading: {
                subtitle = getActivity().getString(R.string.loading);
                break;
            }
            case ready: {
                if (!TextUtils.isEmpty(subtitle = viewModel.getSubtitle(getActivity()))) {
                    setChapterWithBadge();
                    break;
                }
                subtitle = "";
                break;
            }
        }
        setSubtitle(subtitle);
    }

    @Override
    public void onRightEdgeReached() {
        onOptionClicked();
    }

    @Override
    public void onLeftEdgeReached() {
    }

    @Override
    public void onSearchClicked() {
        ActivityTvSearch.openSearch(this);
    }

    @Override
    public void onOptionClicked() {
        // The launcher input is the current settings value, which stays null until the view model
        // has published it.
        resultLauncher.launch(viewModel.getDashboardItem().getValue());
    }

    @Override
    public void onRefreshClicked() {
        viewModel.loadChannels();
    }

    @Override
    public void onSortConfirmed() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean canSelectItem(Object item) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();
        // Items count as the same only when both are ConnectionInfo with equal expiresAt. Because
        // contents are never reported equal, every matched item is rebound on each list update.
        mDiffCallback = new DiffCallback() {
            @Override
            public boolean areItemsTheSame(Object old, Object now) {
                return old instanceof ConnectionInfo && now instanceof ConnectionInfo && ((ConnectionInfo) old).expiresAt == ((ConnectionInfo) now).expiresAt;
            }

            @Override
            public boolean areContentsTheSame(Object old, Object now) {
                return false;
            }
        };
        adapter = new EpgWorkManager();
        cardPresenter = new SelectablePresenter(getActivity(), null);
        cardPresenter.setSelectionHandler(adapter);
        // Each ConnectionInfo card is drawn by this presenter, and its selection is routed to the
        // work manager.
        mCardPresenterSelector.registerPresenter(ConnectionInfo.class, this.cardPresenter);
        this.viewModel = new EpgViewModel(getArguments().getLong("epgsid"));
        this.setCallback(this);
        this.setBadgeDrawable(DrawableLoader.getDrawable(getActivity(), R.drawable.logo_lazyiptvdeluxe));
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getWorkManager().pruneWork();
        setColumns(2);
        viewModel.getDashboardItem().observe(getViewLifecycleOwner(), new ValueConsumer<ProviderSettings>() {
            @Override
            public void accept(ProviderSettings data) {
                if (data != null) {
                    setTitle(data.name);
                }
            }
        });

        viewModel.getChannels().observe(getViewLifecycleOwner(), new ValueConsumer<ValueList>() {
            @Override
            public void accept(ValueList items) {
                // A new list reaches both the grid and the work manager, and only then starts the
                // entrance transition prepared in onCreate.
                setItems(items);
                adapter.setSource(items.toValue());
                applyState(LoadState.ready);
                startEntranceTransitionDelayed();
            }
        });
        // Refresh while this source's parse work is queued or running, reload once it has succeeded
        getWorkManager().getWorkInfosByTagLiveData("EpgParseWork").observe(getViewLifecycleOwner(), new ValueConsumer<List<WorkInfo>>() {
            @Override
            public void accept(List<WorkInfo> items) {
                // The delivered WorkInfo list is not inspected. Status is looked up by the unique
                // name "EpgParseWork" plus the source's local id, so nothing happens before the
                // settings have arrived.
                ProviderSettings data = viewModel.getDashboardItem().getValue();
                if (data != null) {
                    if (WorkStatusUtils.findWorkStatusByName("EpgParseWork" + data.getLocalId(),
                            WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING) != null) {
                        applyState(LoadState.ready);
                        refreshAdapter();
                    }
                    if (WorkStatusUtils.findWorkStatusByName("EpgParseWork" + data.getLocalId(),
                            WorkInfo.State.SUCCEEDED) != null) {
                        viewModel.loadChannels();
                    }

                }
            }
        });
        adapter.getEpgLiveData()
                .observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
                    @Override
                    public void accept(EpgByChannel channel) {
                        refreshAdapter();
                    }
                });
        setTitle(getString(R.string.epg));
        setChapter(getString(R.string.epg_full));
        applyState(LoadState.loading);
    }

    /**
     * Registered as a field initializer, so registration happens at construction, before the
     * fragment starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<ProviderSettings> resultLauncher = registerForActivityResult(
            new TvOptions104Contract(), new ActivityResultCallback<TvActionResult>() {
                @Override
                public void onActivityResult(TvActionResult actionResult) {
                    if (actionResult == null) return;
                    // handleResult receives a callback that reloads the channels, and action id 2
                    // also redraws the whole grid afterwards.
                    EpgOptionsFragment.handleResult(getActivity(), actionResult, viewModel.getDashboardItem().getValue(), () -> viewModel.loadChannels());
                    if (actionResult.actionId == 2) {
                        refreshAdapter();
                    }
                }
            });
}
