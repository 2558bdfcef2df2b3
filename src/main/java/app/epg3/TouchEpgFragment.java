/*
 * Shows a list of EPG records and lets the user open, edit, parse, clear, pin to a dashboard,
 * delete and reorder them, backed by a PageListViewModel. onViewCreated calls setupList, which
 * sets up the renderer, the click handlers and the drag helper, then observes the view model's
 * items and its URL-check selection. After that it subscribes to RefreshBus for reload requests.
 * Loading progress arrives through onStateChanged, which switches between the subtitle, the list
 * and warnings. Order mode is an action mode whose non-null handle gates dragging and long clicks,
 * and WorkManager parse work tagged "EpgParseWork" decides which per-item menu entries appear.
 */
package app.epg3;

import androidx.appcompat.view.ActionMode;

import androidx.appcompat.widget.PopupMenu;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgChannels;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEpgEdit;

import java.util.List;

import androidx.work.WorkManager;

import app.core.UrlChecker;

import app.epg.cache.EpgWorkScheduler;

import app.epg.cache.EpgActions;

import app.model.LoadState;

import app.iptv.images.UrlCheckStatus;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.refresh.RefreshEventMap;

import app.database.AppDatabase;

import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;

import tasks.CallbackTask;

import app.callback.ActionCallback;

import app.selection.SnackbarHelper;

import dialogs.TagsSelectDialog;

import app.touch.renderers.EpgRenderer;

import app.util.WorkStatusUtils;
import app.util.DialogHelper;

import app.viewmodel.PageListViewModel;

import app.list.ItemTouchCallback;
import app.list.RendererAdapter;
import app.list.RendererListener;

import app.lifecycle.bridge.ValueConsumer;

/**
 * The list, search menu and refresh helpers come from SearchableListFragment; this class reacts to
 * load states through onStateChanged.
 */
public class TouchEpgFragment extends SearchableListFragment implements LoadState.Listener {

    /**
     * Assigned in setupList, which runs from onViewCreated, so the option menu callbacks and
     * onDestroy depend on the view having been created first.
     */
    PageListViewModel epgViewModel;
    /**
     * Non-null only while order mode is shown: startOrderMode sets it and onDestroyActionMode
     * clears it.
     */
    ActionMode actionMode;
    /**
     * Created in onCreate and hidden in onPause.
     */
    private SnackbarHelper epgLoader;

    /**
     * Wires the adapter, the touch handling and the view model observers, in that order, so items
     * that arrive are drawn by a renderer that is already registered.
     */
    private void setupList() {

        RendererAdapter touchEpgRendererAdapter = getAdapter();

        // Rows whose items are CounterRecord instances are drawn by EpgRenderer.
        touchEpgRendererAdapter.registerRenderer(new EpgRenderer(CounterRecord.class, touchEpgRendererAdapter));
        touchEpgRendererAdapter.setListener(new RendererListener() {

            @Override
            public void onClick(Object object, View v) {
                // A plain tap opens the channel screen for the record's local id.
                ActivityTouchEpgChannels.start(getActivity(), ((ProviderSettings) object).getLocalId());
            }

            @Override
            public void onLongClick(Object object, View v) {
                // While order mode is active a long press belongs to the drag helper, so the menu
                // is not opened.
                if (!isActionModeActive()) {
                    showItemMenu((CounterRecord) object, v);
                }
            }

            @Override
            public void onItemClick(Object object, View v) {
                // Unlike a long press, this path shows the menu whether or not order mode is
                // active.
                showItemMenu((CounterRecord) object, v);
            }

            @Override
            public void onFocusChanged(Object object, View v, boolean hasFocus, int position) {
            }

            @Override
            public void onBind(Object object, View v) {
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The base class attaches the linear layout manager to recyclerView, which the touch
        // helper below needs.
        setupRecyclerView(layoutManager);

        // Rows can be dragged only while order mode is active; swiping is always refused.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new ItemTouchCallback.TouchListener() {
            @Override
            public boolean canDrag(int position) {
                return isActionModeActive();
            }

            @Override
            public boolean canSwipe(int position) {
                return false;
            }

            @Override
            public void onItemMoved(int oldPosition, int newPosition) {
                // A move only reorders the adapter's list; the new order reaches the view model
                // only when the user saves in order mode.
                touchEpgRendererAdapter.moveItem(oldPosition, newPosition);
            }

            @Override
            public void onItemDismissed(int position) {

            }

            @Override
            public void onDragFinished() {

            }
        }));

        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The refresh indicator starts here and is stopped in onStateChanged once the state
        // becomes ready.
        startRefreshing();

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        epgViewModel = new ViewModelProvider(TouchEpgFragment.this).get(PageListViewModel.class);
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // are not delivered to a dead list.
        epgViewModel.getItems().observe(getViewLifecycleOwner(), new ValueConsumer<List<CounterRecord>>() {
            @Override
            public void accept(List<CounterRecord> objects) {

                // Each delivered list replaces the adapter's items, after which the rows are
                // redrawn and the ready view is shown.
                setItems(objects, 0);
                redrawItems();
                showReady();
            }
        });

        // Drives the URL check display: each result updates one row, onIdle redraws every row, and
        // onFinished rebuilds the options menu so the start and stop entries swap back.
        epgViewModel.getSelection().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onIdle() {
                notifyAdapterChanged();
            }

            @Override
            public void onResult(UrlChecker.CheckResult item) {
                CounterRecord epg = (CounterRecord) item.tag;
                // The checked record travels as the result's tag; for example, a failed check sets
                // its syncState to failure and redraws only that row.
                epg.syncState = item.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                refreshItem(epg);
            }

            @Override
            public void onFinished() {
                getActivity().invalidateOptionsMenu();
            }
        });
    }


    private boolean isActionModeActive() {
        return actionMode != null;
    }


    public static TouchEpgFragment newInstance() {

        return new TouchEpgFragment();
    }

    /**
     * Opens the contextual bar used for reordering rows.
     */
    private void startOrderMode() {
        // startSupportActionMode assigns actionMode, which isActionModeActive checks to gate
        // dragging and long clicks; onDestroyActionMode clears it again.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Save writes the adapter's current order into the view model, rebuilds the
                // options menu and finishes the mode, which runs onDestroyActionMode and leaves
                // dragging disabled again.
                if (item.getItemId() == R.id.order_save) {
                    epgViewModel.setItemIndices(getAdapter().getItems());
                    getActivity().invalidateOptionsMenu();
                    actionMode.finish();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The bar's menu is inflated with its icons forced visible.
                getActivity().getMenuInflater().inflate(R.menu.actionmode_change_order, menu);
                MenuHelper.setIconsVisible(menu, true);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that nothing in the bar's menu changed
                // during prepare.
                return false;
            }

        });

        actionMode.setTitle(R.string.epg_changeorder);
        actionMode.setSubtitle(R.string.option_changeorder_subtitle);
    }

    /**
     * The lint suppression covers MenuPopupHelper and MenuBuilder, which are restricted appcompat
     * classes used at the end of this method to force menu icons.
     */
    @SuppressLint("RestrictedApi")
    private void showItemMenu(CounterRecord item, View v) {

        final Context context = v.getContext();
        final PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.option_touch_epg);

        // Parse and clear actions are only offered while no parse work for this EPG is queued or running
        String workTag = "EpgParseWork" + item.getLocalId();
        // For a record with local id 5 the work name is EpgParseWork5; when no work with that name
        // is enqueued or running, the lookup yields null and the record counts as stopped.
        boolean isStopped = WorkStatusUtils.findWorkStatusByName(
                workTag,
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING) == null;

        Menu menu = popup.getMenu();
        menu.findItem(R.id.parse_hard).setVisible(isStopped);
        menu.findItem(R.id.parse_soft).setVisible(isStopped);
        menu.findItem(R.id.parse_stop).setVisible(!isStopped);
        menu.findItem(R.id.clear_programs).setVisible(isStopped);
        menu.findItem(R.id.clear_all).setVisible(isStopped);
        // Only one of the two dashboard entries is shown, chosen by the record's current flag.
        menu.findItem(R.id.dashboard_add).setVisible(!item.dashboard);
        menu.findItem(R.id.dashboard_remove).setVisible(item.dashboard);

        // Only redraws the row once the action completes; it is also passed to the program clear
        // action.
        final ActionCallback dashboardCallback = new ActionCallback() {
            @Override
            public void onDone() {
                refreshItem(item);
            }

            @Override
            public void onBackgroundDone() {
            }

        };

        // Used for the full clear: the counter is zeroed after the background work, so the redraw
        // in onDone shows 0.
        final ActionCallback clearCallback = new ActionCallback() {
            @Override
            public void onDone() {
                refreshItem(item);
            }

            // Once the clear has run, the record's counter is reset to 0 on the background thread.
            @Override
            public void onBackgroundDone() {
                item.counter = 0;
            }

        };

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    // Both clear actions receive the record's local id and a context for their
                    // confirmation.
                    case R.id.clear_all -> EpgActions.confirmClearEpg(context, item.getLocalId(), clearCallback);

                    case R.id.clear_programs -> EpgActions.confirmClearProgramEpg(context, item.getLocalId(), dashboardCallback);

                    case R.id.dashboard_add -> {
                        // The local flag is flipped before the background change, so the row
                        // redrawn in onDone already reflects the new dashboard state.
                        item.dashboard = true;
                        EpgActions.setChannelVisibility(item.getLocalId(), true, dashboardCallback);
                    }

                    case R.id.dashboard_remove -> {
                        item.dashboard = false;
                        EpgActions.setChannelVisibility(item.getLocalId(), false, dashboardCallback);
                    }

                    // The record's name is formatted into the confirmation text; the view model
                    // removes the record only after the user confirms.
                    case R.id.delete -> DialogHelper.showConfirmDialog(
                            getActivity(),
                            getString(R.string.delete),
                            String.format(getString(R.string.delete_param), item.name),
                            getString(R.string.delete), getString(R.string.cancel),
                            new DialogHelper.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    epgViewModel.removeItem(context, item);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                    // The editor is started from this fragment, so its result returns through
                    // onActivityResult.
                    case R.id.edit -> ActivityTouchEpgEdit.startForEdit(TouchEpgFragment.this, item.getLocalId());

                    // Hard and soft parse share one view model call and differ only in the flag:
                    // false for hard, true for soft.
                    case R.id.parse_hard -> epgViewModel.setItemChecked(item, false);

                    case R.id.parse_soft -> epgViewModel.setItemChecked(item, true);

                    case R.id.parse_stop -> EpgActions.cancelParse(item.getLocalId());

                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        // The popup's menu is shown through MenuPopupHelper instead of popup.show so that icons
        // can be forced visible.
        androidx.appcompat.view.menu.MenuPopupHelper menuPopup
                = new androidx.appcompat.view.menu.MenuPopupHelper(getActivity(), (androidx.appcompat.view.menu.MenuBuilder)
                popup.getMenu(), v);
        menuPopup.setForceShowIcon(true);
        menuPopup.show();
    }

    @Override
    public void onStateChanged(LoadState state) {

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        switch (state) {

            case loading -> {
                actionBar.setSubtitle(R.string.loading);
                // While loading, the list is hidden and the subtitle shows the loading text.
                hideRecyclerView();
            }
            case ready -> {
                // With the filter set to sports, the subtitle is the filter_bytag text formatted
                // with sports; an empty or null filter shows the all-records text.
                String filterByName = epgViewModel.getFilter();
                if (TextUtils.isEmpty(filterByName)) {
                    actionBar.setSubtitle(R.string.menu_show_allrecords);
                } else {
                    actionBar.setSubtitle(String.format(getString(R.string.filter_bytag), filterByName));
                }

                // An empty result shows the no_data warning in place of the list; the refresh
                // indicator stops in both cases.
                if (epgViewModel.hasItems()) {
                    showContent();
                } else {
                    showWarning(R.string.no_data);
                }
                stopRefreshing();
            }

            // On error only the warning is shown; the refresh indicator is not stopped on this
            // path.
            case error -> showWarning(R.string.toast_error_processing);
        }
    }

    @Override
    protected String getItemTitle(Object object) {
        // Supplies the search text for a row: the record's name, or an empty string for any other
        // object.
        return object instanceof CounterRecord ? ((ProviderSettings) object).name : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only for request code 1000 with a successful result; any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            epgViewModel.loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declares an options menu so that onCreateOptionsMenu and onPrepareOptionsMenu are
        // called.
        setHasOptionsMenu(true);
        epgLoader = new SnackbarHelper(getActivity());
        // A refreshEpgs event already on the bus is dropped here, so the bus observer added in
        // onViewCreated does not reload for it.
        RefreshBus.remove(RefreshEvent.refreshEpgs);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // The menu is inflated before initSearchMenu so that the search item already exists.
        menuInflater.inflate(R.menu.fragment_touch_epgs, menu);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view model's URL-check selection when the fragment is destroyed.
        epgViewModel.clearSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final Context context = getActivity();

        switch (item.getItemId()) {

            case R.id.add_epg -> ActivityTouchEpgEdit.startForAdd(this);

            case R.id.mode_order -> startOrderMode();

            case R.id.checkurls_start -> {
                // Starting or stopping the URL check changes the selection state, and
                // invalidateOptionsMenu lets onPrepareOptionsMenu swap the two entries.
                epgViewModel.markAllProcessed();
                getActivity().invalidateOptionsMenu();
            }

            case R.id.checkurls_stop -> {
                epgViewModel.resetProcessed();
                getActivity().invalidateOptionsMenu();
            }

            // Names are read from the database in onRun off the UI thread and handed to the tag
            // dialog in onDone through the tags field.
            case R.id.filter_tag -> CallbackTask.runAsync(new CallbackTask.Listener() {

                private List<String> tags;

                @Override
                public void onRun() {
                    tags = AppDatabase.getDatabase().providerDao().getChannelNames();
                }

                @Override
                public void onDone() {
                    TagsSelectDialog.show(
                            getActivity(),
                            context.getString(R.string.option_view_tag),
                            TagsSelectDialog.collectTags(tags, ","),
                            false,
                            new TagsSelectDialog.TagsSelectListener() {
                                @Override
                                public void onTagCreated(String selectedTags) {
                                }

                                @Override
                                public void onTagSelected(String selectedTags) {
                                    // Refreshing starts before the filter is applied, so the
                                    // indicator stays visible until the filtered list reaches the
                                    // ready state.
                                    startRefreshing();
                                    epgViewModel.setFilter(selectedTags);
                                }
                            }
                    );
                }

            });

            // A null filter makes the ready state show the all-records subtitle.
            case R.id.filter_reset -> epgViewModel.setFilter(null);

            // If EPG work is already queued, the user is asked whether to cancel it instead of
            // queueing more; otherwise a playlist sync is started.
            case R.id.refresh_all -> {
                if (EpgWorkScheduler.isWorkQueued()) {
                    DialogHelper.showConfirmDialogFromResources(
                            context,
                            R.string.warning, R.string.dialog_stop_epgparsing,
                            R.string.stop_parse, R.string.close,
                            new DialogHelper.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    EpgWorkScheduler.cancelPendingWork();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    EpgWorkScheduler.startPlaylistSync();
                }
            }

        }

        // Every choice, handled or not, is also passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The snackbar is hidden whenever the fragment leaves the foreground.
        epgLoader.hide();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Exactly one of start and stop is visible, chosen by whether a URL check selection is
        // active.
        MenuItem startItem = menu.findItem(R.id.checkurls_start);
        MenuItem stopItem = menu.findItem(R.id.checkurls_stop);
        boolean active = epgViewModel.isSelectionActive();
        startItem.setVisible(!active);
        stopItem.setVisible(active);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.epgs);

        // Any change in work tagged EpgParseWork redraws the rows, so row content stays in step
        // with queued, running and finished parses.
        WorkManager.getInstance(getActivity())
                .getWorkInfosByTagLiveData("EpgParseWork")
                .observe(this, new ValueConsumer<List<WorkInfo>>() {

                    @Override
                    public void accept(List<WorkInfo> object) {
                        redrawItems();
                    }

                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // setupList runs before the bus observer is added, so epgViewModel is already assigned
        // when a refresh event arrives.
        setupList();

        // The bus is observed with the view's lifecycle as owner. The event is removed after the
        // reload, so one posted refresh causes at most one reload per check.
        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<RefreshEventMap>() {
            @Override
            public void accept(RefreshEventMap map) {
                RefreshEvent eventType = RefreshEvent.refreshEpgs;
                // Only the refreshEpgs event triggers a reload; other events in the map are left
                // for their own observers.
                if (RefreshBus.contains(eventType)) {
                    epgViewModel.loadItems();
                    RefreshBus.remove(eventType);
                }
            }

        });
    }

}
