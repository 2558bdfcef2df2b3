/*
 * Lists the saved playlists from PlaylistListViewModel: tapping a row opens its channels, and a
 * long press or item click opens a popup to delete, edit or add it to or remove it from the
 * dashboard. The view model feeds lists through an observer tied to the view lifecycle, and
 * LoadState callbacks drive the action bar subtitle and the content or warning views. A URL check
 * started from the options menu reports each result through the selection's CheckListener, which
 * writes the outcome into the playlist's syncState and redraws that row. onFinished and the menu
 * handlers invalidate the options menu so onPrepareOptionsMenu swaps the start and stop items.
 * Edits made on the edit screen come back through onActivityResult and trigger a reload.
 */
package app.epg3;

import androidx.appcompat.widget.PopupMenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchEditPlaylist;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchPlaylistChannels;

import java.util.List;

import app.model.LoadState;

import app.iptv.images.UrlCheckStatus;

import app.epg2.Channel;

import app.selection.SnackbarHelper;

import app.touch.renderers.PlaylistRenderer;

import app.util.DialogHelper;

import app.viewmodel.PlaylistListViewModel;

import app.lifecycle.bridge.ValueConsumer;

import app.core.UrlChecker;

import app.list.ItemTouchCallback;
import app.list.RendererAdapter;
import app.list.RendererListener;

public class PlaylistsFragment extends SearchableListFragment implements LoadState.Listener {

    /**
     * Obtained in setupViews through a ViewModelProvider scoped to this fragment, so it outlives
     * configuration changes; onDestroy uses it to clear the selection.
     */
    private PlaylistListViewModel viewModel;
    /**
     * Snackbar helper built from the activity in onCreate and hidden in onPause.
     */
    private SnackbarHelper urlChecker;

    public static PlaylistsFragment newInstance() {
        return new PlaylistsFragment();
    }

    private void setupViews() {
        viewModel = new ViewModelProvider(this).get(PlaylistListViewModel.class);
        RendererAdapter adapter = getAdapter();
        // Only Channel items get a renderer, and each Channel here stands for one playlist.
        adapter.registerRenderer(new PlaylistRenderer(Channel.class, adapter));
        adapter.setListener(new RendererListener() {
            @Override
            public void onClick(Object item, View view) {
                // Opens the channel list of the tapped playlist by its local id.
                ActivityTouchPlaylistChannels.start(getActivity(), ((Channel) item).getLocalId());
            }

            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onLongClick(Object item, View view) {
                // Long press and item click both open the same popup for the row.
                showItemMenu((Channel) item, view);
            }

            @Override
            public void onItemClick(Object item, View view) {
                showItemMenu((Channel) item, view);
            }

            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {

            }
        });
        setupRecyclerView(new LinearLayoutManager(getActivity()));
        // Touch helper with dragging and swiping disabled
        new androidx.recyclerview.widget.ItemTouchHelper(new ItemTouchCallback(new ItemTouchCallback.TouchListener() {
            @Override
            public void onItemDismissed(int position) {

            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {

            }

            @Override
            public boolean canDrag(int position) {
                return false;
            }

            @Override
            public boolean canSwipe(int position) {
                return false;
            }

            @Override
            public void onDragFinished() {

            }
        }))
                .attachToRecyclerView(recyclerView);
        // Each list delivered replaces all items from position 0, then redraws and shows the ready
        // state.
        viewModel.getPlaylists().observe(getViewLifecycleOwner(), new ValueConsumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> list) {
                setItems(list, 0);
                redrawItems();
                showReady();
            }
        });
        viewModel.getSelection().setListener(new UrlChecker.CheckListener() {
            @Override
            public void onIdle() {
                notifyAdapterChanged();
            }

            // The result's tag is the playlist object itself, so the outcome is stored on it and
            // only that row is refreshed.
            @Override
            public void onResult(UrlChecker.CheckResult epgUrl) {
                ((Channel) epgUrl.tag).syncState = epgUrl.isSuccess() ? UrlCheckStatus.success : UrlCheckStatus.failure;
                refreshItem(epgUrl.tag);
            }

            @Override
            public void onFinished() {
                // Rebuilding the menu lets onPrepareOptionsMenu show start again once the check
                // ends.
                getActivity().invalidateOptionsMenu();
            }
        });
        // The first load; its result arrives through the observer registered above.
        viewModel.loadPlaylists();
    }

    @SuppressLint({"RestrictedApi"})
    private void showItemMenu(final Channel playlist, View anchorView) {
        PopupMenu popupMenu = new PopupMenu(anchorView.getContext(), anchorView);
        popupMenu.inflate(R.menu.option_touch_playlist);
        final Menu menu = popupMenu.getMenu();
        // Exactly one of add and remove is visible, chosen by the playlist's dashboard flag.
        menu.findItem(R.id.dashboard_add).setVisible(!playlist.dashboard);
        menu.findItem(R.id.dashboard_remove).setVisible(playlist.dashboard);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        // Deletion asks first, showing the playlist name, and happens only on
                        // confirm through the view model.
                        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.delete), String.format(getString(R.string.delete_param), playlist.name), getString(R.string.delete), getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                viewModel.deletePlaylist(playlist);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case R.id.edit:
                        ActivityTouchEditPlaylist.startForPlaylistId(PlaylistsFragment.this, playlist.getLocalId());
                        break;
                    case R.id.dashboard_add:
                        // The flag is changed on the shown object, saved asynchronously and
                        // redrawn at once without waiting for the write.
                        playlist.dashboard = true;
                        playlist.insertAsync();
                        refreshItem(playlist);
                        break;
                    case R.id.dashboard_remove:
                        playlist.dashboard = false;
                        playlist.insertAsync();
                        refreshItem(playlist);
                        break;
                }
                return false;
            }
        });
        // Wraps the popup's own MenuBuilder in a restricted helper, which needs the SuppressLint
        // above, so the items show their icons.
        androidx.appcompat.view.menu.MenuPopupHelper iconMenuPopupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(getActivity(), (MenuBuilder) popupMenu.getMenu(), anchorView);
        iconMenuPopupHelper.setForceShowIcon(true);
        iconMenuPopupHelper.show();
    }

    @Override
    public void onStateChanged(LoadState viewState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Loading hides the list; ready and error both end in content or a warning.
        switch (viewState) {
            case loading:
                actionBar.setSubtitle(R.string.loading);
                hideRecyclerView();
                break;
            case ready:
                // The subtitle shows the active tag filter, or the all-records text when no filter
                // is set.
                if (TextUtils.isEmpty(viewModel.getTagFilter())) {
                    actionBar.setSubtitle(R.string.menu_show_allrecords);
                } else {
                    actionBar.setSubtitle(String.format(getString(R.string.filter_bytag), viewModel.getTagFilter()));
                }
                // A ready state with no playlists shows the no-data warning instead of the list.
                if (viewModel.hasPlaylists()) {
                    showContent();
                } else {
                    showWarning(R.string.no_data);
                }
                break;
            case error:
                showWarning(R.string.toast_error_processing);
                break;
        }
    }

    @Override
    protected String getItemTitle(Object item) {
        return item instanceof Channel ? ((Channel) item).name : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload after the edit screen returned RESULT_OK
        if (requestCode == 1000 && resultCode == -1) {
            viewModel.loadPlaylists();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built in onCreate so it exists before onPause can hide it.
        urlChecker = new SnackbarHelper(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before the superclass call so the base class sees the playlist menu and the
        // search item.
        inflater.inflate(R.menu.fragment_touch_playlists, menu);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the URL check selection when the fragment is destroyed.
        viewModel.clearSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = getActivity();
        switch (item.getItemId()) {
            case R.id.add_playlist:
                ActivityTouchEditPlaylist.startNewPlaylist(this);
                break;
            case R.id.checkurls_start:
                // Marking starts the check; invalidating the menu makes onPrepareOptionsMenu
                // re-read isSelectionMode and swap start for stop.
                viewModel.markPlaylistsProcessed();
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.checkurls_stop:
                viewModel.resetProcessedPlaylists();
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.filter_reset:
                // Passing null removes the tag filter.
                viewModel.setTagFilter(null);
                break;
            case R.id.filter_tag:
                viewModel.showTagFilterDialog(getActivity());
                break;
        }
        // Every item, handled or not, still goes through the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        urlChecker.hide();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The start and stop items are mutually exclusive and follow the view model's selection
        // mode.
        final boolean isSelected = viewModel.isSelectionMode();
        menu.findItem(R.id.checkurls_start).setVisible(!isSelected);
        menu.findItem(R.id.checkurls_stop).setVisible(isSelected);
    }

    @Override
    public void onResume() {
        // The action bar title is set on every resume rather than once.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.playlists);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up only after the base class has created the list, since setupViews uses
        // its adapter and recyclerView.
        setupViews();
    }
}
