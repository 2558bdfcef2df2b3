/*
 * Shows a TV dashboard of rows for modes, channels, playlists, EPG providers and settings, built
 * from the menu items that MenuViewModel publishes. One second after the view is created the menu
 * is loaded; each list the view model emits is turned into rows by buildRows and diffed into the
 * adapter. Card options dialogs are activity result launchers handed to the row presenters, and
 * each result is routed to a handler that acts on the current selection of its row and then
 * refreshes. The EPG service runs only between onResume and onPause. Its updates, RefreshBus
 * events and background sync work state redraw single rows.
 */
package app.tv.dashboard;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvFragments;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvOptions;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.ui.tv.views.TitleViewTvBase;
import com.calrinor.lazyiptvdeluxe.universalsync.USWork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.res.DrawableLoader;


import app.iptv.prefs.AppSettings;
import app.util.StringUtils;
import app.iptv.prefs.TvActivityContracts;
import app.iptv.prefs.TvColorPalette;

import app.epg.cache.EpgService;
import app.epg.cache.EpgByChannel;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DiffCallback;

import app.dashboard.DashboardItem;

import app.model.DashboardSection;

import app.iptv.images.SettingsSection;

import app.iptv.items.AddCardItem;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.refresh.RefreshEventMap;

import app.lifecycle.bridge.ValueConsumer;

import app.callback.DoneCallback;

import tv.navigation.ItemClickHandler;

import app.activity.BaseActivity;

import app.epg2.Channel;
import app.epg2.Playlist;
import app.epg2.PlaylistChannel;
import app.epg2.ProviderSettings;

import app.presenter.row.FlaggedSetPresenter;

import app.tv.rows.ListRow;
import app.tv.rows.PositionedRow;
import app.tv.rows.RowFactory;
import app.tv.rows.SelectableRow;

import app.ui.leanback.ConfigurableRowPresenter;
import app.ui.leanback.ExpandableRowPresenter;
import app.ui.leanback.GridRowRenderer;
import app.ui.leanback.HeaderItem;
import app.ui.leanback.HeaderItemPresenter;
import app.ui.leanback.PresenterSelector;

import app.ui.options.ChannelOptionsFragment;
import app.ui.options.PlaylistActionFragment;
import app.ui.options.ProviderActionsFragment;

import app.viewmodel.MenuViewModel;

public class DashboardFragment extends BrowseSupportFragment  {
    private SelectableRow modesRow,playlistsRow,epgsRow;
    private PositionedRow channelsRow;
    private ArrayObjectAdapter adapter;
    private MenuViewModel viewModel;
    private EpgService syncManager;
    private ItemClickHandler itemClickHandler;
    private PresenterSelector rowFactory;

    /**
     * Only SelectableRow instances can match, so any other row type is always treated as a new
     * item and replaced on every rebuild.
     */
    DiffCallback diffCallback = new DiffCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Rows are the same when their header ids match
            return oldItem instanceof SelectableRow && newItem instanceof SelectableRow &&
                    ((SelectableRow) oldItem).getId() == ((SelectableRow) newItem).getId();
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Returning false reports every matched row as changed, so each setItems call rebinds
            // all rows that survive the diff.
            return false;
        }

    };

    /**
     * Registered as a field initializer so registration happens while the fragment is constructed,
     * before it starts, as the activity result API requires. A null result (no tab chosen) is
     * ignored; otherwise the integer picks the tab in openTabFromResult.
     */
    ActivityResultLauncher<Void> tvOptionsLauncher = registerForActivityResult(
            new TvActivityContracts.TvActivityContract(ActivityTvOptions.class, 207),
            (ActivityResultCallback<Integer>) result -> {
                if (result != null) {
                    openTabFromResult(result);
                }
            }
    );

    /**
     * A resultLong of -1 means nothing was created, so the dashboard is reloaded only when a real
     * result comes back.
     */
    ActivityResultLauncher<Boolean> newPlaylistLauncher =
            registerForActivityResult(new TvActivityContracts.TvModify200Contract(), (result) -> {
                if (result != null && result.resultLong != -1) {
                    viewModel.refresh();
                }
            });

    /**
     * Passed to the row presenters in setupUi as the channel handler. Its result is applied to
     * whatever is selected in the playlists row.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelWrapper> itemActionLauncher =
            registerForActivityResult(new TvActivityContracts.TvOptionsCard1002Contract(), (result) -> {
                this.handlePlaylistAction(result);
            });

    ActivityResultLauncher<Boolean> newEpgLauncher =
            registerForActivityResult(new TvActivityContracts.TvModify201Contract(), (result) -> {
                if (result != null && result.resultLong != -1) {
                    viewModel.refresh();
                }
            });

    /**
     * Wired as the category handler. Its result acts on the selected item of the EPG row.
     */
    ActivityResultLauncher<TvActivityContracts.CategoryWrapper> epgItemLauncher =
            registerForActivityResult(new TvActivityContracts.TvOptionsCard1003Contract(), (result) -> {
                this.handleEpgAction(result);
            });

    /**
     * Wired as the channel flag handler. Its result acts on the selected card of the channels row.
     */
    ActivityResultLauncher<TvActivityContracts.ChannelFlagWrapper> settingsLauncher =
            registerForActivityResult(new TvActivityContracts.TvOptionsCard1000Contract(), (result) -> {
                this.handleItemAction(result);
            });

    @Override
    public View onInflateTitleView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_titleview_base_include, parent, false);
    }

    /**
     * The order matters: the entrance transition must be prepared before it is started in
     * onViewCreated, and syncManager must exist before setupUi registers it as the selection
     * handler of the Playlist presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareEntranceTransition();
        BaseApplication.initAll();
        syncManager = new EpgService();
        setupUi();
        viewModel =  new MenuViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the fragment is torn down.
        BaseApplication.initUniversalSync();
    }

    @Override
    public void onStart() {
        // The host activity must be a BaseActivity, or this cast throws.
        super.onStart();
        ((BaseActivity) getActivity()).applyTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BaseActivity) getActivity()).stopTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The EPG service is started when the screen resumes and stopped on pause, so EPG updates
        // reach the channels row only while it is in the foreground.
        syncManager.startServiceForced();
    }

    @Override
    public void onPause() {
        super.onPause();
        syncManager.stopService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each emission handles at most one pending event, checked in this priority order. The
        // handled event is removed so it is not acted on again. Any other pending events wait for
        // the next emission.
        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<RefreshEventMap>() {
            @Override
            public void accept(RefreshEventMap event) {
                if (RefreshBus.contains(RefreshEvent.refreshDashboard)) {
                    viewModel.refresh();
                    RefreshBus.remove(RefreshEvent.refreshDashboard);
                }
                else if (RefreshBus.contains(RefreshEvent.refreshDashboardParentControl)) {
                    if (modesRow != null) modesRow.refreshItems();
                    RefreshBus.remove(RefreshEvent.refreshDashboardParentControl);
                }
                else if (RefreshBus.contains(RefreshEvent.refreshEpgs)) {
                    if (epgsRow != null) epgsRow.refreshItems();
                    // A changed EPG list also restarts the service so that it picks up the new
                    // providers.
                    syncManager.restartService();
                    RefreshBus.remove(RefreshEvent.refreshEpgs);
                }
            }
        });

        // Any non-empty list redraws the modes row, once per entry. An empty list leaves it
        // untouched.
        WorkManager.getInstance(requireContext()).getWorkInfosForUniqueWorkLiveData(USWork.WORK_NAME).observe(getViewLifecycleOwner(), new ValueConsumer<List<WorkInfo>>() {
            @Override
            public void accept(List<WorkInfo> workInfos) {
                for (WorkInfo workInfo : workInfos)
                    if (modesRow != null) modesRow.refreshItems();
            }
        });

        // Every EPG update redraws the whole channels row, which exists only after buildRows has
        // found channel items.
        syncManager.getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
            @Override
            public void accept(EpgByChannel update) {
                channelsRow.refreshItems();
            }
        });

        // Every menu list emitted by the view model rebuilds all rows. Both loadMenu and refresh
        // end up here.
        viewModel.getMenuItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<DashboardItem>>() {
            @Override
            public void accept(List<DashboardItem> dashboardItems) {
                buildRows(dashboardItems);
            }
        });

        setOrbOptions(false);

        // After a one second delay on the main thread, the menu load and the entrance transition
        // start together. The first row build therefore happens at least one second after the view
        // exists.
        new Handler().postDelayed(() -> {
            viewModel.loadMenu();
            startEntranceTransition();
        }, 1000);

        TitleViewTvBase tvBase = (TitleViewTvBase) getTitleView();
        // The icons are passed in the same order as the search, refresh and options actions that
        // onOrbClicked handles for orb1, orb2 and orb3.
        tvBase.setOrbIcons(R.drawable.tv_orb_search,R.drawable.tv_orb_refresh,R.drawable.tv_orb_option);
    }

    /**
     * onViewCreated calls this with false, so the tertiary (options) orb stays hidden unless a
     * caller passes true.
     */
    public void setOrbOptions(boolean showSpecial){
        ((TitleViewTvBase) getTitleView()).setTertiaryOrbVisible(showSpecial);
    }

    /**
     * Rows follow SettingsSection.loadOrder(), filtered by a comma-separated setting. For example,
     * "modes,settings" builds only those two rows, while an empty setting gives an empty set and
     * every section is shown. The row fields are reassigned only when their section is built, so
     * after a rebuild that skips a section its field still holds an earlier row, or null.
     */
    private void buildRows(List<DashboardItem> dashboardItems) {
        List rows = new ArrayList<>();
        HashSet<String> visibleElements =  StringUtils.splitToSet(AppSettings.getDashboardModesVisible(),",");

        for (SettingsSection section : SettingsSection.loadOrder()) {
            // An empty set disables filtering rather than hiding everything.
            if (visibleElements.size() != 0 && !visibleElements.contains(section.getName())) continue;
            switch (section) {
                case modes:
                    // Unlike the later data rows, the modes row is always built when visible. Its
                    // items come from the view model's default menu items, not from
                    // dashboardItems.
                    rows.add(modesRow = RowFactory.createSelectableRow(rowFactory, viewModel.getDefaultMenuItems(),
                            new HeaderItem(1, -1, getString(R.string.modes), R.drawable.tv_headermenu_modes)));
                    break;
                case channels:
                    List<Playlist> channels = new ArrayList<>();
                    for (DashboardItem item : dashboardItems) {
                        // Only channel-section items are kept, and each payload is cast to
                        // Playlist, so a channel item carrying any other payload throws here.
                        if (item.getSection() == DashboardSection.channel) {
                            channels.add((Playlist) item.getPayload());
                        }
                    }
                    // The channels row is skipped when no channel items exist. The EPG source is
                    // also set only in this case.
                    if (channels.size() > 0) {
                        rows.add(channelsRow = RowFactory.createPositionedRow(rowFactory, channels,
                                new HeaderItem(1, -2, StringUtils.capitalize(getString(R.string.channels)), R.drawable.tv_headermenu_channels), 2, 7));
                        // The EPG service is given the same channel list on every rebuild, so its
                        // updates follow the dashboard's current channels.
                        syncManager.setChannelSource(app.model.Playlist.fromList(channels), -1);
                    }
                    break;
                case playlists:
                    List playlists = viewModel.getIdsByType(dashboardItems, DashboardSection.playlist);
                    if (playlists.size() > 0) {
                        // The add card goes first, so a playlists row shown holds at least two
                        // cards: the add card plus one playlist.
                        playlists.add(0, new AddCardItem(AddCardItem.AddType.newplaylist_short));
                        rows.add(playlistsRow = RowFactory.createSelectableRow(rowFactory, playlists,
                                new HeaderItem(1, -3, getString(R.string.playlists), R.drawable.tv_headermenu_playlists)));
                    }
                    break;
                case epgs:
                    List epgs = viewModel.getIdsByType(dashboardItems, DashboardSection.epg);
                    if (epgs.size() > 0) {
                        // The add card is inserted at index 0, as in the playlists row.
                        epgs.add(0, new AddCardItem(AddCardItem.AddType.newepg_short));
                        rows.add(epgsRow = RowFactory.createSelectableRow(rowFactory, epgs,
                                new HeaderItem(1, -4, getString(R.string.epgs), R.drawable.tv_headermenu_epgs)));
                    }
                    break;
                case settings:
                    // The settings row uses the fixed item list from SettingsFragment, not the
                    // view model data.
                    ArrayList<app.iptv.items.SettingsSection> settingsItems = SettingsFragment.getSettingItems();
                    rows.add(RowFactory.createRowWithParams(rowFactory, settingsItems,
                            new HeaderItem(1, -20, getString(R.string.settings), R.drawable.tv_headermenu_settints)));
                    break;
            }
        }

        // The diff uses diffCallback, so rows with equal ids are kept in place and rebound, and
        // the rest are inserted or removed.
        adapter.setItems(rows,diffCallback);

    }

    /**
     * Maps the options screen result to a tab: 1 opens playlists, 2 opens EPGs and 3 opens
     * channels. For example, a result of 2 opens the EPG tab. Any other value does nothing.
     */
    private void openTabFromResult(Integer result){
        switch (result){
            case 1:
                ActivityTvFragments.openTab(this, SettingsSection.playlists);
                break;
            case 2:
                ActivityTvFragments.openTab(this, SettingsSection.epgs);
                break;
            case 3:
                ActivityTvFragments.openTab(this, SettingsSection.channels);
                break;
        }
    }

    /**
     * v is the id of the clicked title view. An id that matches none of the three orbs is ignored.
     */
    private void onOrbClicked(int v) {
        if ( v == R.id.orb1) {
            ActivityTvSearch.openSearch(this);
        }
        else if (v == R.id.orb2) {
            viewModel.refresh();
        }
        else if (v == R.id.orb3) {
            // The options contract takes no input, so the launch argument is null.
            tvOptionsLauncher.launch(null);
        }
    }

    /**
     * Runs from onCreate before any view exists, so it only configures the browse fragment and its
     * presenters. It relies on the launcher fields and syncManager already being set.
     */
    private void setupUi() {
        Context context = getContext();

        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(TvColorPalette.getInstance(getActivity()).getMenuBackground());

        //headers
        setBadgeDrawable(DrawableLoader.getDrawable(context, R.drawable.logo_lazyiptvdeluxe));
        setTitle(context.getString(R.string.dashboard));

        //main presenter
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        // The two ListRow classes are distinct types, so the leanback row and the app's own row
        // each get their own presenter.
        presenterSelector.addClassPresenter(androidx.leanback.widget.ListRow.class, new ExpandableRowPresenter());
        presenterSelector.addClassPresenter(ListRow.class, new ConfigurableRowPresenter());
        presenterSelector.addClassPresenter(PositionedRow.class, new GridRowRenderer());

        //configure rows
        rowFactory = new PresenterSelector(this);
        // The presenter registered for Playlist must be a FlaggedSetPresenter for this cast. It is
        // given syncManager as its selection handler and then registered again under the same
        // class.
        FlaggedSetPresenter setPresenter = (FlaggedSetPresenter) rowFactory.findPresenter(Playlist.class);
        setPresenter.setSelectionHandler(syncManager);
        rowFactory.registerPresenter(Playlist.class, setPresenter);
        rowFactory.setChannelHandler(itemActionLauncher);
        rowFactory.setCategoryHandler(epgItemLauncher);
        rowFactory.setChannelFlagHandler(settingsLauncher);


        adapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(adapter);

        // The handler is kept in a field because handleItemAction reuses it to open a channel.
        setOnItemViewClickedListener(itemClickHandler = new ItemClickHandler(this,new ItemClickHandler.ResultListener() {
            @Override
            public void onItemPicked(PlaylistChannel playlistChannel, String player) {
                playChannel(playlistChannel,player);
            }
            @Override
            public void onItemAction(Object item) {
                // Channel items take no action here. Only the two short add cards start the create
                // flows, and other item types are ignored.
                if (item instanceof Channel) {
                    // Nothing to do for channel items here
                }
                else if (item instanceof AddCardItem) {
                    switch (((AddCardItem) item).getType()) {
                        case newplaylist_short:
                            newPlaylistLauncher.launch(true);
                            break;
                        case newepg_short:
                            newEpgLauncher.launch(true);
                            break;
                    }
                }
            }
        }));

        setHeaderPresenterSelector(new androidx.leanback.widget.PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                // A new header presenter is created on every lookup instead of one being shared.
                return new HeaderItemPresenter(getActivity());
            }
        });

        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id decides the action, so one listener can serve every orb.
                onOrbClicked(v.getId());
            }
        });

    }

    /**
     * TextUtils.isEmpty treats both null and "" as no choice, so either falls back to the
     * channel's own player mode. The whole current menu list is converted with Playlist.fromList
     * and passed along with the channel.
     */
    private void playChannel(PlaylistChannel channel, String player) {
        channel.play(getActivity(),
                app.model.Playlist.fromList(viewModel.getMenuItems().getValue()),
                TextUtils.isEmpty(player) ? channel.getPlayerMode() : player);
    }

    /**
     * applyAction runs before the switch for every result. Its completion redraws the selected
     * item in the channels row. Only a PlaylistChannel selection is acted on.
     */
    private void handleItemAction(TvActivityContracts.TvActionResult result) {
        if (result == null) return;
        // The selection is read when the result arrives, not when the dialog opened. Anything
        // other than a PlaylistChannel ends the method before any action is applied.
        Object selectedObject = channelsRow.getSelectedItem();
        if (selectedObject == null || !(selectedObject instanceof PlaylistChannel)) {
            return;
        }
        PlaylistChannel channel = (PlaylistChannel) selectedObject;
        ChannelOptionsFragment.applyAction(result, channel,
                new DoneCallback() {
                    @Override
                    public void onDone() {
                        channelsRow.refreshSelectedItem();
                    }
                });
        // 1 opens the item, 2 plays with the chosen player, 10 shows EPG details, 35 removes the
        // selected item, and 71 opens the channel's playlist page.
        switch (result.actionId) {
            case 1:
                itemClickHandler.openItem(channel);
                break;
            case 2:
                playChannel(channel, result.resultString);
                break;
            case 10:
                syncManager.openEpgDetails(this,channel.channelId);
                break;
            case 35:
                // Removes one selected card from the channels row only; the rest of the dashboard
                // is not reloaded.
                channelsRow.removeSelectedItems(1);
                break;
            case 71:
                ActivityTvFragments.openChannelsPage(this,channel.playlistId);
                break;
        }
    }

    /**
     * Unlike handleItemAction, a null result is not filtered here. The selected EPG card must be a
     * ProviderSettings, so the add card and an empty selection are ignored. Both callbacks reload
     * the whole dashboard.
     */
    private void handleEpgAction(TvActivityContracts.TvActionResult result) {
        Object selectedObject = epgsRow.getSelectedItem();
        if (selectedObject == null || !(selectedObject instanceof ProviderSettings)) return;
        ProviderActionsFragment.handleAction(getActivity(),result,(ProviderSettings) selectedObject,false,new DoneCallback() {
            @Override
            public void onDone() {
                viewModel.refresh();
            }
        },new DoneCallback() {
            @Override
            public void onDone() {
                viewModel.refresh();
            }
        });
    }

    /**
     * The selected playlist card must be a Channel, so the leading add card is ignored. Both
     * completion callbacks reload the dashboard through the view model.
     */
    private void handlePlaylistAction(TvActivityContracts.TvActionResult result) {
        Object selectedObject = playlistsRow.getSelectedItem();
        if (selectedObject == null || !(selectedObject instanceof Channel)) return;
        PlaylistActionFragment.handleAction(getActivity(),result,(Channel) selectedObject,false,new DoneCallback() {
            @Override
            public void onDone() {
                viewModel.refresh();
            }
        },new DoneCallback() {
            @Override
            public void onDone() {
                viewModel.refresh();
            }
        });
    }
}
