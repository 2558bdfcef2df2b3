/*
 * Shows the saved notification records in a list and lets the user delete them, either with an
 * undo snackbar or through a confirm dialog, or open a channel search from a row. onViewCreated
 * calls setupRecyclerView, which wires the adapter, renderer, touch helper and view model. The
 * view model's live data then fills the list and ends the refresh spinner. A RefreshBus observer
 * reloads the list, and a WorkManager observer for "EpgParseWork" redraws it, when those sources
 * change. onStateChanged maps the load state to the action bar subtitle and to showing the list or
 * a warning.
 */
package app.epg3;

import androidx.appcompat.widget.PopupMenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchPlaylistChannel;

import java.util.List;

import androidx.work.WorkManager;

import app.model.LoadState;

import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import app.refresh.RefreshEventMap;

import app.epg2.NotificationRecord;

import app.callback.ActionCallback;

import app.selection.SnackbarHelper;

import app.touch.renderers.NotificationRenderer;

import app.util.DialogHelper;

import app.viewmodel.NotificationsViewModel;

import app.lifecycle.bridge.ValueConsumer;

import app.list.ItemTouchCallback;
import app.list.RendererAdapter;
import app.list.RendererListener;

public class NotificationsFragment extends SearchableListFragment implements LoadState.Listener {


    private SnackbarHelper snackbarHelper;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * Set only at the end of setupRecyclerView, so it is null until onViewCreated has run; the
     * swipe, menu, bus and state callbacks read it later.
     */
    private NotificationsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        snackbarHelper = new SnackbarHelper(getActivity());
        // Drops any refresh event already pending on the bus, so the observer added in
        // onViewCreated does not reload for a change posted before this fragment was created.
        RefreshBus.remove(RefreshEvent.refreshNotifications);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is inflated first because initSearchMenu looks up the search item inside it.
        menuInflater.inflate(R.menu.fragment_touch_notifications, menu);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void setupRecyclerView() {

        final RendererAdapter adapter = getAdapter();
        // Registers the renderer for the rows; the click callbacks below cast every item to
        // NotificationRecord.
        adapter.registerRenderer(new NotificationRenderer(adapter));

        adapter.setListener(new RendererListener() {
            @Override
            public void onLongClick(Object item, View clicked) {
                // A long press and a plain item click both open the same popup menu, while onClick
                // jumps straight to the channel search.
                showItemMenu((NotificationRecord) item, clicked);
            }

            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onItemClick(Object item, View clicked) {
                showItemMenu((NotificationRecord) item, clicked);
            }

            @Override
            public void onClick(Object item, View v) {
                ActivityTouchSearchPlaylistChannel.start(v.getContext(), ((NotificationRecord) item).channelName);
            }

            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int hasFocusId) {

            }
        });

        setupRecyclerView(new LinearLayoutManager(getActivity()));

        // Dragging is allowed while swiping is refused; onItemMoved and onDragFinished do nothing,
        // and onItemDismissed holds the delete-with-undo flow.
        ItemTouchCallback touchCallback = new ItemTouchCallback(new ItemTouchCallback.TouchListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
            }

            @Override
            public boolean canSwipe(int position) {
                return false;
            }

            @Override
            public boolean canDrag(int position) {
                return true;
            }

            @Override
            public void onItemDismissed(int position) {
                // The record and its label are read before removeItemAt below, because after
                // removal this position no longer points at the same item.
                final NotificationRecord item = (NotificationRecord) adapter.getItem(position);
                final String label = item.getTitleLabel();
                snackbarHelper.show(recyclerView, getActivity().getString(R.string.deleted) + ": " + label, new SnackbarHelper.SnackbarListener() {
                    @Override
                    public void onTimeout() {
                        // The real delete happens only when the snackbar times out: the view model
                        // deletes the record and reloads, and the adapter is told to redraw.
                        viewModel.deleteAndReload(item);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onUndo() {
                        // Undo puts the same record back at its old position and scrolls there; no
                        // delete call was made yet, so no reload is needed.
                        adapter.addItemAt(item, position);
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                });

                // The row is removed at once, after the snackbar is shown, so the item vanishes
                // while the deletion is still pending.
                adapter.removeItemAt(position);
            }

            @Override
            public void onDragFinished() {
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        // The refresh indicator runs until the first list arrives in the observer below, which
        // calls stopRefreshing.
        startRefreshing();

        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(NotificationsViewModel.class);

        // Each new list replaces the adapter items at scroll position 0; the observer is bound to
        // the view lifecycle, so it stops when the view is destroyed.
        viewModel.getNotificationsLiveData().observe(getViewLifecycleOwner(),
                new ValueConsumer<List>() {
                    @Override
                    public void accept(List notifications) {
                        setItems(notifications, 0);
                        stopRefreshing();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.notifications);

        // Any change in the state of work tagged "EpgParseWork" redraws the existing rows without
        // reloading data.
        WorkManager.getInstance(getActivity()).getWorkInfosByTagLiveData("EpgParseWork")
                .observe(this, new ValueConsumer<List<WorkInfo>>() {
            @Override
            public void accept(List<WorkInfo> workInfos) {
                redrawItems();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        snackbarHelper.hide();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupRecyclerView must run before the bus observer is added, because that observer calls
        // viewModel, which setupRecyclerView creates.
        setupRecyclerView();

        // This observer is tied to the view's lifecycle. The event is removed
        // after one reload, so each post triggers only one reload.
        RefreshBus.getInstance().observe(getViewLifecycleOwner(), new ValueConsumer<RefreshEventMap>() {
            @Override
            public void accept(RefreshEventMap eventMap) {
                RefreshEvent event = RefreshEvent.refreshNotifications;
                if (RefreshBus.contains(event)) {
                    viewModel.reloadNotifications();
                    RefreshBus.remove(event);
                }
            }
        });
    }

    @Override
    protected String getItemTitle(Object item) {
        String title = "";
        if (item instanceof NotificationRecord) {
            NotificationRecord notification = (NotificationRecord) item;
            // Joins the title and description with no separator, e.g. "News" and "Daily" give
            // "NewsDaily"; items that are not records give an empty string.
            title = notification.title.concat(notification.description);
        }
        return title;
    }

    @SuppressLint("RestrictedApi")
    private void showItemMenu(final NotificationRecord notification, View clicked) {

        Context context = clicked.getContext();
        PopupMenu popup = new PopupMenu(context, clicked);
        popup.inflate(R.menu.option_touch_notification);
        Menu menu = popup.getMenu();

        // created but not passed anywhere
        ActionCallback deleteCallBack = new ActionCallback() {
            @Override
            public void onDone() {
                refreshItem(notification);
            }

            @Override
            public void onBackgroundDone() {

            }
        };

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.delete:
                        // Delete asks for confirmation first; only onConfirm removes the record,
                        // through the view model, which also reloads the list.
                        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.delete),
                                String.format(getString(R.string.delete_param), notification.getTitleLabel()),
                                getString(R.string.delete), getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        viewModel.deleteAndReload(notification);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        break;

                    case R.id.search_channel:
                        ActivityTouchSearchPlaylistChannel.start(context, notification.channelName);
                        break;
                }

                return false;
            }
        });

        // MenuPopupHelper is a restricted AppCompat class, hence the RestrictedApi suppression; it
        // wraps the popup's menu so setForceShowIcon can show the item icons.
        androidx.appcompat.view.menu.MenuPopupHelper menuPopupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(getActivity(), (androidx.appcompat.view.menu.MenuBuilder) popup.getMenu(), clicked);
        menuPopupHelper.setForceShowIcon(true);
        menuPopupHelper.show();
    }



    @Override
    public void onStateChanged(LoadState loadState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        switch (loadState) {
            case loading:
                actionBar.setSubtitle(R.string.loading);
                hideRecyclerView();
                break;
            case ready:
                if (viewModel.hasNotifications()) {
                    // hasNotifications is assumed to mean the live data holds a non-null list.
                    List<NotificationRecord> notifications = (List<NotificationRecord>) viewModel.getNotificationsLiveData().getValue();
                    // The subtitle is the "items" plural string for the list size, e.g. 3 records
                    // pick the quantity form for 3 and fill it with 3.
                    String text = String.format(String.format(getResources().getQuantityString
                            (R.plurals.items, notifications.size(), notifications.size())));

                    actionBar.setSubtitle(text);

                    showContent();
                } else {
                    // With no records the subtitle is cleared and the no_data warning is shown
                    // instead of the list.
                    actionBar.setSubtitle("");
                    showWarning(R.string.no_data);
                }
                break;
            case error:
                // An error only shows a warning; the subtitle keeps whatever the previous state
                // set.
                showWarning(R.string.toast_error_processing);
                break;
            default:
                break;
        }
    }


}
