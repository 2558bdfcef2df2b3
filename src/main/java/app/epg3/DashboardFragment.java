/*
 * Shows the dashboard as a grid of cards that the user can open, reorder, swipe away, add and
 * lock. onCreate prepares the column layout and undo snackbar, then onViewCreated runs
 * setupContent, which wires the renderer, click and touch handlers and creates the MenuViewModel,
 * before subscribing to refresh and purchase updates and loading the menu. The card list lives in
 * MenuViewModel; its observer pushes each new list into the adapter, and edits made in the adapter
 * go back through saveDashboard, which persists the order, rebuilds the options menu and schedules
 * a delayed sync. Menu entries encode column choices by group ids 200 and 300 and sections to add
 * as negative ordinals, decoded in onOptionsItemSelected.
 */
package app.epg3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchBookmarks;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgChannels;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchHistory;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchMain;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPlaylistChannels;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPreferences;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchEpgProgram;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchPlaylistChannel;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncResult;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;
import com.calrinor.lazyiptvdeluxe.universalsync.USWork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.work.WorkManager;

import app.dashboard.BaseItem;
import app.dashboard.DashboardItem;

import app.model.DashboardSection;
import app.model.LoadState;
import app.model.PlayerMode;
import app.model.Playlist;

import app.iptv.images.AccountType;
import app.iptv.images.MainPage;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.refresh.RefreshEventMap;

import app.epg2.CounterRecord;
import app.epg2.Group;
import app.epg2.PlaylistChannel;
import app.epg2.PlaylistChannel;

import app.callback.DoneCallback;

import app.selection.SnackbarHelper;

import app.touch.renderers.DashboardRenderer;

import app.ui.adapter.SpacingItemDecoration;

import app.list.ItemTouchCallback;
import app.list.RendererAdapter;
import app.list.RendererListener;
import app.list.ScreenLayout;

import app.util.DeviceUtils;
import app.util.MenuBuilder;
import app.util.StringUtils;

import app.viewmodel.MenuViewModel;

import app.iptv.prefs.AppSettings;

import app.iptv.util.ParentControl;

import app.updater.ProductCache;

import app.lifecycle.bridge.ValueConsumer;

public class DashboardFragment extends SearchableListFragment implements LoadState.Listener {
    private MenuViewModel viewModel;
    private SnackbarHelper undoHelper;
    private ScreenLayout columnSettings;
    /**
     * Card whose channel awaits an EPG link or icon choice; set from the long-press menu and read
     * when onActivityResult receives request 11000.
     */
    Object pendingItem;


    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Span count is read from settings on each call, so a stored change takes effect once
        // resetColumns asks ScreenLayout again.
        ScreenLayout.LayoutConfig layoutConfig = new ScreenLayout.LayoutConfig() {
            @Override
            public int getSpanFor(int orientation) {
                return orientation == Configuration.ORIENTATION_LANDSCAPE ? AppSettings.getDashboardLandscapeColumns() : AppSettings.getDashboardPortraitColumns();
            }

            @Override
            public String getMode() {
                return null;
            }
        };
        columnSettings = new ScreenLayout(getActivity(), layoutConfig);
        undoHelper = new SnackbarHelper(getActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it assigns viewModel, which the observers below and loadMenu
        // dereference.
        setupContent();

        // Handles one event per emission, with refreshDashboard taking priority, and removes the
        // handled event so a later emission does not repeat it.
        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<RefreshEventMap>() {
            @Override
            public void accept(RefreshEventMap refreshEventMap) {
                if (RefreshBus.contains(RefreshEvent.refreshDashboard)) {
                    viewModel.refresh();
                    getAdapter().notifyDataSetChanged();
                    RefreshBus.remove(RefreshEvent.refreshDashboard);
                } else if (RefreshBus.contains(RefreshEvent.refreshDashboardParentControl)) {
                    // Only the first parentcontrol card is rebound; the loop stops as soon as it
                    // is found.
                    for (Object obj : getAdapter().getItems()) {
                        DashboardItem item = (DashboardItem) obj;
                        if (item.getSection() == DashboardSection.parentcontrol) {
                            getAdapter().updateItem(obj);
                            break;
                        }
                    }
                    RefreshBus.remove(RefreshEvent.refreshDashboardParentControl);
                }
            }
        });

        // Each purchase update adds or drops the premium card to match the account types.
        ProductCache.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<HashSet<AccountType>>() {
            @Override
            public void accept(HashSet<AccountType> result) {
                updatePremiumItem(result);
            }
        });

        // On recreation the view model keeps its items, so the menu is loaded on a fresh start or
        // when the view model holds none yet.
        if (savedInstanceState == null || viewModel.getMenuItems().getValue() == null) {
            viewModel.loadMenu();
        }
    }

    private void setupContent() {
        FragmentActivity activity = getActivity();

        RendererAdapter adapter = getAdapter();
        // Kept in a field so resetColumns and the menu observer can reach it later.
        dashboardRenderer = new DashboardRenderer(activity, adapter, columnSettings, this);
        adapter.registerRenderer(dashboardRenderer);
        adapter.setListener(new RendererListener() {
            @Override
            public void onClick(Object obj, View view) {

                DashboardItem item = (DashboardItem) obj;
                Context context = view.getContext();
                // Dispatches on the card's section; the list, wizard, notification and premium
                // cases cast the host to ActivityTouchMain, so the fragment must live in that
                // activity for them.
                switch (item.getSection()) {
                    case search_channel:
                        ActivityTouchSearchPlaylistChannel.startWithClose(getActivity(), null, false);
                        break;
                    case search_program:
                        ActivityTouchSearchEpgProgram.startWithKey(getActivity(), null);
                        break;
                    case settings:
                        ActivityTouchPreferences.start(getActivity());
                        break;
                    case bookmarks:
                        ActivityTouchBookmarks.start(getActivity());
                        break;
                    case history:
                        ActivityTouchHistory.start(getActivity());
                        break;
                    case sync:
                        // Starts the unique sync work and watches it; each emission that contains
                        // a SUCCEEDED run whose stored result is success reloads the menu. The
                        // observer is tied to the view lifecycle.
                        USWork.scheduleNow();
                        WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(USWork.WORK_NAME)
                                .observe(getViewLifecycleOwner(), new ValueConsumer<List<WorkInfo>>() {
                            @Override
                            public void accept(List<WorkInfo> result) {
                                for (WorkInfo workInfo : result) {
                                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                        SyncResult syncResult = SyncStatus.getSyncResult(context);
                                        if (syncResult == SyncResult.success) {
                                            viewModel.refresh();
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case channel:
                        PlaylistChannel channel = (PlaylistChannel) item.getPayload();
                        AppSettings.setBootLastPlayed(MainPage.dashboard, -1L);
                        // Builds the playlist from every card in the view model, so playback can
                        // move through the dashboard's channels.
                        channel.play(view.getContext(), Playlist.fromList(viewModel.getMenuItems().getValue()), PlayerMode.resolveMode(channel.playerModeConfig));
                        break;
                    case playlist:
                        Group playlistGroup = (Group) item.getPayload();
                        ActivityTouchPlaylistChannels.start(context, playlistGroup.getLocalId());
                        break;
                    case epg:
                        CounterRecord epgGroup = (CounterRecord) item.getPayload();
                        ActivityTouchEpgChannels.start(context, epgGroup.getLocalId());
                        break;
                    case listplaylist:
                        ((ActivityTouchMain) getActivity()).showPlaylists();
                        break;
                    case listepg:
                        ((ActivityTouchMain) getActivity()).showEpgChannels();
                        break;
                    case wizard:
                        ((ActivityTouchMain) getActivity()).showWizard();
                        break;
                    case notifications:
                        ((ActivityTouchMain) getActivity()).showNotifications();
                        break;
                    case premium:
                        ((ActivityTouchMain) getActivity()).showPremium();
                        break;
                    case parentcontrol:
                        ParentControl.disableParentControl(getActivity());
                        break;
                    default:
                }
            }

            @Override
            public void onLongClick(Object obj, View view) {
                DashboardItem item = (DashboardItem) obj;
                // Long press does nothing unless the dashboard is locked.
                if (AppSettings.isDashboardLocked()) {
                    if (item.getSection() == DashboardSection.channel) {
                        PlaylistChannel channel = (PlaylistChannel) item.getPayload();
                        channel.showContextMenu(view, DashboardFragment.this
                                , null, new PlaylistChannel.ItemSelectionListener() {
                                    @Override
                                    public boolean onItemSelected(PlaylistChannel playlistChannel, int menuId) {
                                        switch (menuId) {
                                            // Drops the card from the grid at once, then disables
                                            // it in the view model and saves the new order.
                                            case R.id.dashboard_remove:
                                                adapter.removeItem(obj);
                                                removeItem((DashboardItem) obj);
                                                break;
                                            case R.id.link_idepgchannel:
                                            case R.id.select_icon:
                                                // The choice itself is completed in
                                                // onActivityResult, which needs to know which card
                                                // to update.
                                                pendingItem = obj;
                                                break;
                                            case R.id.play:
                                                List<DashboardItem> items = viewModel.getMenuItems().getValue();
                                                Playlist playlist = Playlist.fromList(items);
                                                // Plays with the mode resolved from the channel's
                                                // own config, unlike play_through below, which
                                                // builds its playlist from getItems() and passes
                                                // "ask".
                                                playlistChannel.play(view.getContext(), playlist, PlayerMode.resolveMode(playlistChannel.playerModeConfig));
                                                break;
                                            case R.id.play_through:
                                                Playlist playlist2 = Playlist.fromList(getItems());
                                                playlistChannel.play(view.getContext(), playlist2, "ask");
                                                break;
                                            default:
                                                break;
                                        }
                                        // Runs after every menu choice, so the card shows any
                                        // change the channel made.
                                        refreshItem(obj);
                                        return false;
                                    }
                                });
                    } else {
                        DashboardSection section = item.getSection();
                        // Primary sections get no menu, matching canDrag, which also keeps them in
                        // place.
                        if (!section.isPrimary()) {
                            item.showMenu(view, DashboardFragment.this, new DashboardItem.ItemActionListener() {
                                @Override
                                public boolean onAction(DashboardItem item, int menuId) {
                                    if (menuId == R.id.remove) {
                                        adapter.removeItem(item);
                                        removeItem(item);
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onItemClick(Object obj, View view) {

            }

            @Override
            public void onFocusChanged(Object obj, View view, boolean bFocused, int index) {

            }

            @Override
            public void onBind(Object obj, View view) {

            }
        });

        // Starting span comes from ScreenLayout; resetColumns changes it later without rebuilding
        // the manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnSettings.getSpanCount());
        int itemDecoration = getResources().getDimensionPixelOffset(R.dimen.touch_card_item_decoration);
        SpacingItemDecoration itemDecoration1 = new SpacingItemDecoration(itemDecoration);
        setupRecyclerView(layoutManager, itemDecoration1);
        recyclerView.setHasFixedSize(true);

        ItemTouchCallback.TouchListener touchListener = new ItemTouchCallback.TouchListener() {
            @Override
            public void onItemDismissed(final int position) {
                final FragmentActivity activity = getActivity();
                BaseItem obj = (BaseItem) adapter.getItem(position);
                // Stays empty for anything that is not a DashboardItem, giving a message of just
                // the deleted label.
                String itemTitle = "";
                if (obj instanceof DashboardItem) {
                    final DashboardItem item = (DashboardItem) obj;
                    itemTitle = item.getTitle(activity);
                }
                undoHelper.show(recyclerView, getActivity().getString(R.string.deleted) + ": " + itemTitle, new SnackbarHelper.SnackbarListener() {
                    @Override
                    public void onTimeout() {
                        DashboardItem item = (DashboardItem) obj;
                        // run this code at timeout because we can restore the item at any time until timeout
                        removeItem(item);
                    }

                    @Override
                    public void onUndo() {
                        adapter.addItemAt(obj, position);
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                });
                // remove item from display
                adapter.removeItemAt(position);
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // Saves the whole order after each step of a drag, so the stored order always
                // matches the grid.
                adapter.moveItem(fromPosition, toPosition);
                viewModel.saveMenuOrder(adapter.getItems());
            }

            @Override
            public boolean canSwipe(int position) {
                // Locking disables swiping for every card.
                boolean bHereLock = AppSettings.isDashboardLocked();
                return !bHereLock;
            }

            @Override
            public boolean canDrag(int position) {
                // When unlocked, only non-primary DashboardItems and non-DashboardItem rows can be
                // dragged.
                boolean bHereLock = AppSettings.isDashboardLocked();
                if (bHereLock) {
                    return false;
                } else {
                    Object obj = adapter.getItem(position);
                    if (obj instanceof DashboardItem) {
                        DashboardItem item = (DashboardItem) obj;
                        return !item.getSection().isPrimary();
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public void onDragFinished() {

            }
        };
        ItemTouchCallback touchCallback = new ItemTouchCallback(touchListener, true);
        ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
        helper.attachToRecyclerView(recyclerView);

        // Scoped to this fragment, so the view model and its items survive recreation, which the
        // savedInstanceState check in onViewCreated relies on.
        viewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        // Observed with the view lifecycle as owner, so callbacks stop when the view is destroyed;
        // the null check below guards against a detached fragment.
        viewModel.getMenuItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<DashboardItem>>() {
            @Override
            public void accept(List<DashboardItem> result) {
                // Pushes the new list into the adapter, rebuilds the options menu so the add
                // submenu matches the current cards, marks loading done, then syncs the premium
                // card.
                if (getActivity() != null) {
                    dashboardRenderer.setEpgSource(viewModel.getPlaylistFilter());
                    setItems(result, 0);
                    getActivity().invalidateOptionsMenu();
                    showReady();
                    refreshPremium();
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_touch_dashboard, menu);
        initSearchMenu(menu);
        // Inflates the dashboard menu and search item before the base class adds its own entries.
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        int itemGroup = menuItem.getGroupId();
        // column count groups, built in onPrepareOptionsMenu
        if (itemGroup == 200) {
            menuItem.setChecked(true);
            AppSettings.setDashboardPortraitColumns(id);
            resetColumns();
        } else if (itemGroup == 300) {
            menuItem.setChecked(true);
            AppSettings.setDashboardLandscapeColumns(id);
            resetColumns();
        } else {
            RendererAdapter adapter = getAdapter();
            switch (id) {
                case R.id.action_clear:
                    // Clear dashboard
                    if (adapter != null) {
                        adapter.clearItems();
                        saveDashboard();
                        viewModel.loadMenu();
                    }
                    break;
                case R.id.refresh:
                    viewModel.refresh();
                    break;
                case R.id.lock:
                    // Flips the stored lock and mirrors it on the checkbox; swipe, drag and
                    // long-press handling read the setting live.
                    boolean state = !AppSettings.isDashboardLocked();
                    menuItem.setChecked(state);
                    AppSettings.setDashboardLocked(state);
                    break;
                default:
                    // negative ids carry the ordinal of a section to add
                    if (id < 0) {
                        // Undoes the negation from onPrepareOptionsMenu. Example: id -5 maps to
                        // the section with ordinal 5; an unknown ordinal yields null and nothing
                        // is added.
                        DashboardSection type = DashboardSection.fromOrdinal(-id);
                        if (type != null) {
                            adapter.addItem(new DashboardItem(type));
                            saveDashboard();
                        }
                    }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Recolors cards and applies the span count that ScreenLayout now reads from settings for the
     * current orientation.
     */
    public void resetColumns() {
        dashboardRenderer.refreshColors();
        setSpanCount(columnSettings.getSpanCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        FragmentActivity activity = getActivity();
        int orientation = DeviceUtils.getOrientation(activity);
        MenuItem item = menu.findItem(R.id.column_portraite);
        item.setVisible(orientation == Configuration.ORIENTATION_PORTRAIT);
        int currentColumnConfig = AppSettings.getDashboardPortraitColumns();
        MenuBuilder.buildCheckableSubMenu(R.array.column_dashboard_portrait_list, item, 200, currentColumnConfig);

        item = menu.findItem(R.id.column_landscape);
        item.setVisible(orientation == Configuration.ORIENTATION_LANDSCAPE);
        currentColumnConfig = AppSettings.getDashboardLandscapeColumns();
        MenuBuilder.buildCheckableSubMenu(R.array.column_dashboard_landscape_list, item, 300, currentColumnConfig);

        item = menu.findItem(R.id.action_add);
        // Lists sections not yet on the dashboard; the add item stays hidden unless at least one
        // non-premium type is offered, since the premium card is managed by updatePremiumItem.
        ArrayList<DashboardSection> types = viewModel.getAvailableTypes(getAdapter().getItems());
        item.setVisible(false);
        String addLabel = getString(R.string.add) + " ";
        if (types != null) {
            SubMenu subMenu = item.getSubMenu();
            subMenu.clear();
            for (DashboardSection type : types) {
                if (type != DashboardSection.premium) {
                    // The negative id carries the section ordinal so onOptionsItemSelected can
                    // tell it apart from resource ids.
                    subMenu.add(Menu.NONE, -type.ordinal(), 0, addLabel + type.getFullTitle(activity));
                    item.setVisible(true);
                }
            }
        }

        item = menu.findItem(R.id.lock);
        // Keeps the checkbox in step with the stored lock state.
        item.setChecked(AppSettings.isDashboardLocked());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any pending undo snackbar when the fragment leaves the foreground.
        undoHelper.hide();
    }


    @Override
    public void onStateChanged(LoadState state) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        switch (state) {
            case loading:
                actionBar.setTitle(R.string.app_name);
                actionBar.setSubtitle(R.string.loading);
                break;
            case ready:
            case error:
                actionBar.setTitle(R.string.app_name);
                actionBar.setSubtitle(StringUtils.capitalizeLowerCase(getString(R.string.dashboard)));
                break;
            default:
        }
    }

    /**
     * Persists the adapter's current order, rebuilds the options menu so the add list reflects the
     * change, and schedules a delayed sync.
     */
    private void saveDashboard() {
        viewModel.saveMenuOrder(getAdapter().getItems());
        getActivity().invalidateOptionsMenu();
        SyncModeSettings.scheduleDelayedSync();
    }


    /**
     * Callers have already taken the card out of the adapter, so the saved order no longer
     * contains it.
     */
    private void removeItem(DashboardItem item) {
        viewModel.disableItem(item);
        saveDashboard();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected String getItemTitle(Object obj) {
        FragmentActivity activity = getActivity();
        return obj instanceof DashboardItem ? ((DashboardItem) obj).getTitle(activity) : "";
    }

    /**
     * Applies the purchase state the cache currently holds, which may be null.
     */
    public void refreshPremium() {
        HashSet<AccountType> accountTypes = ProductCache.getInstance().getValue();
        updatePremiumItem(accountTypes);
    }

    private DashboardRenderer dashboardRenderer;

    /**
     * Does nothing until the menu has items. A premium purchase removes the premium card;
     * otherwise, including when accountTypes is null, a premium card is added at position 0 if
     * none exists.
     */
    public void updatePremiumItem(HashSet<AccountType> accountTypes) {
        boolean purchased = false;
        if (viewModel.hasMenuItems()) {
            if (accountTypes != null) {
                purchased = accountTypes.contains(AccountType.premium);
            }
            if (purchased) {
                DashboardItem item = viewModel.findMenuItem(DashboardSection.premium);
                if (item != null) {
                    viewModel.removeMenuItem(item);
                }
            } else if (!viewModel.hasMenuType(DashboardSection.premium)) {
                DashboardItem item = new DashboardItem(DashboardSection.premium);
                viewModel.addMenuItem(item, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11000 with RESULT_OK and a pending card is handled; the intent is applied
        // to the card's channel and the card is redrawn when that completes.
        switch (requestCode) {
            // result of the EPG channel or icon selection for pendingItem
            case 11000:
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingItem != null) {
                        DashboardItem obj = (DashboardItem) pendingItem;
                        PlaylistChannel playlist = (PlaylistChannel) obj.getPayload();
                        playlist.applyEpgIntent(data, new DoneCallback() {
                            @Override
                            public void onDone() {
                                refreshItem(pendingItem);
                            }
                        });
                    }
                }
                break;
            default:
        }
    }

}
