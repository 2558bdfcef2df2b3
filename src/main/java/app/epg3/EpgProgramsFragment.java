/*
 * Shows the channel list of one EPG, whose id comes from the fragment arguments, on top of a
 * searchable list base. An activity-scoped view model supplies the provider record, which sets the
 * title, and the channel list. A WorkManager observer on the "EpgParseWork" tag reloads the
 * channels once this provider's parse work has succeeded. Load states drive the action bar
 * subtitle, the content or warning view and the refresh indicator. An EpgWorkManager is created in
 * onCreate, started in onResume and stopped in onPause; it takes the channel list as its source
 * and publishes program data that the channel renderer draws.
 */
package app.epg3;

import app.menu.MenuHelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgPrograms;

import java.util.List;

import androidx.work.WorkManager;

import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgWorkManager;

import app.model.ValueList;
import app.model.LoadState;

import app.epg2.ConnectionInfo;
import app.epg2.ProviderSettings;

import app.touch.renderers.EpgChannelRenderer;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.util.WorkStatusUtils;

import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.EpgViewModel;

import app.lifecycle.bridge.ValueConsumer;

public class EpgProgramsFragment extends SearchableListFragment implements LoadState.Listener {

    /**
     * Assigned in setupList; the program-data observer in onViewCreated writes to it, and it is
     * registered after setupList has run.
     */
    private EpgChannelRenderer channelRenderer;
    private EpgViewModel viewModel;
    /**
     * Receives every channel list the view model emits, so it can fetch program data for those
     * channels.
     */
    private EpgWorkManager workQueue;

    private void setupList() {
        final Class<ConnectionInfo> clazz = ConnectionInfo.class;

        RendererAdapter adapter = getAdapter();
        // Keeps a reference to the renderer so that program data arriving later can be pushed into
        // it.
        adapter.registerRenderer(channelRenderer = new EpgChannelRenderer(clazz, adapter));
        adapter.setListener(new RendererListener() {
            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {

            }

            @Override
            public void onItemClick(Object item, View view) {

            }

            @Override
            public void onClick(Object item, View view) {
                // The cast relies on ConnectionInfo being the only item type registered with this
                // adapter.
                ConnectionInfo connectionInfo = (ConnectionInfo) item;
                ActivityTouchEpgPrograms.start(getActivity(), connectionInfo.expiresAt);
            }

            @Override
            public void onLongClick(Object item, View view) {

            }
        });
        setupRecyclerView(new LinearLayoutManager(getActivity()));

        // Expects the arguments written by newInstance; a fragment created without them has a null
        // bundle here.
        long epgId = getArguments().getLong("id_epg");
        // ViewModelProvider returns the activity's existing EpgViewModel if there is one, so the
        // factory and its epgId only take effect the first time.
        viewModel = new ViewModelProvider(getActivity(), new BookmarksViewModelFactory(epgId)).get(EpgViewModel.class);
        viewModel.getDashboardItem().observe(getViewLifecycleOwner(), new ValueConsumer<ProviderSettings>() {
            @Override
            public void accept(ProviderSettings connectionInfo) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                actionBar.setTitle(connectionInfo.name);
            }
        });
        // Enters the loading state before observing the channels, so the list stays hidden with
        // refresh on until the first list arrives.
        showLoading();
        viewModel.getChannels().observe(getViewLifecycleOwner(), new ValueConsumer<ValueList>() {
            @Override
            public void accept(ValueList valueList) {
                // Passes the stored scroll progress along with the items, so a recreated view
                // returns to its earlier position.
                setItems(valueList, viewModel.getProgress());
                workQueue.setSource(valueList.toValue());

                showReady();
            }
        });
        // Fires on any change to any work carrying the tag, not only this provider's work.
        WorkManager.getInstance(getActivity()).getWorkInfosByTagLiveData("EpgParseWork").observe(getViewLifecycleOwner(), new ValueConsumer<List<WorkInfo>>() {
            @Override
            public void accept(List<WorkInfo> workInfos) {
                ProviderSettings record = viewModel.getDashboardItem().getValue();
                // Does nothing until the provider record has been delivered, because the work name
                // depends on its local id.
                if (record != null) {
                    // The name is the tag plus the local id; for local id 7 it is "EpgParseWork7".
                    // A non-null result means that work is in SUCCEEDED, and the channels are
                    // reloaded.
                    WorkInfo.State runningState = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + record.getLocalId(), WorkInfo.State.SUCCEEDED);
                    if (runningState != null) {
                        viewModel.loadChannels();
                    }
                    // Runs on every work change, even without a reload, so onStateChanged
                    // refreshes the subtitle and the refresh indicator.
                    showReady();
                    notifyAdapterChanged();
                }
            }
        });
    }

    public static EpgProgramsFragment newInstance(long idEpg) {
        EpgProgramsFragment fragment = new EpgProgramsFragment();
        Bundle args = new Bundle();
        args.putLong("id_epg", idEpg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStateChanged(LoadState state) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // Only loading, ready and error are handled; any other state leaves the UI unchanged.
        switch (state) {
            case loading:
                actionBar.setSubtitle(R.string.loading);
                hideRecyclerView();
                startRefreshing();
                break;
            case ready:
                actionBar.setSubtitle(viewModel.getSubtitle(getActivity()));
                if (viewModel.hasChannels()) {
                    showContent();
                } else {
                    showWarning(R.string.no_data);
                }
                // isWorkRunning starts or stops the refresh indicator itself, so the indicator
                // stays on while the parse work runs.
                if (!isWorkRunning()) {
                    stopRefreshing();
                }
                // Rebuilds the options menu for the new content.
                activity.invalidateOptionsMenu();
                break;
            case error:
                showWarning(R.string.toast_error_processing);
                stopRefreshing();
                break;
        }
    }

    @Override
    protected String getItemTitle(Object item) {
        // Search titles use the url field; any other item type gets an empty title.
        if (item instanceof ConnectionInfo) {
            return ((ConnectionInfo) item).url;
        }
        return "";
    }

    /**
     * Returns true only when the found state is RUNNING. ENQUEUED or no match stops refreshing and
     * returns false. If there is no record yet, it returns false and leaves the indicator as it
     * is.
     */
    protected boolean isWorkRunning() {
        ProviderSettings data = viewModel.getDashboardItem().getValue();
        if (data != null) {
            // Looks up the parse work of this EPG among the enqueued and running ones
            WorkInfo.State state = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + data.getLocalId(),
                    WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING);
            if (state == WorkInfo.State.RUNNING) {
                startRefreshing();
                return true;
            } else {
                stopRefreshing();
            }
        }
        return false;
    }

    public void refresh() {
        viewModel.loadChannels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here because onCreate runs before onViewCreated, and both setupList and the
        // observer below use it.
        workQueue = new EpgWorkManager();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_touch_search, menu);
        initSearchMenu(menu);

        MenuHelper.setIconsVisible(menu, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        workQueue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        workQueue.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the scroll position in the view model, which outlives the view; setupList reads
        // it back through getProgress.
        viewModel.setProgress(getScrollPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the observer below, which uses the channelRenderer that setupList
        // creates.
        setupList();
        if (workQueue != null) {
            workQueue.getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
                @Override
                public void accept(EpgByChannel channels) {
                    // Hands the program data to the renderer, then redraws the rows so they show
                    // it.
                    channelRenderer.setProgramMap(channels);
                    redrawItems();
                }
            });
        }
    }
}
