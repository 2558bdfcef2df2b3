/*
 * A picker screen that lists EPG channels, lets the user narrow them by provider group through an
 * options submenu, and hands the tapped channel back to whoever started it. The static start
 * method launches it for a result on behalf of a fragment. onCreate installs the searchable list
 * fragment, calls setLoading and subscribes to the FilterViewModel. A new channel list fills the
 * list and calls setReady, and a new group list triggers a menu rebuild. Picking a group sets the
 * view model's group id, and tapping a channel returns RESULT_OK with the entry's createdAt and
 * name, then finishes.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.model.LoadState;

import app.epg2.ProviderSettings;
import app.epg2.Slot;

import app.cast.CastActivity;

import app.epg3.SearchableListFragment;

import app.touch.renderers.SimpleEpgChannelRenderer;

import app.viewmodel.FilterViewModel;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.lifecycle.bridge.ValueConsumer;

public class ActivityTouchChoiceEpgChannel extends CastActivity implements LoadState.Listener {

    private EpgChannelAdapter adapter;
    private FilterViewModel viewModel;

    /**
     * This must run after adapter is assigned in onCreate, because the channel observer writes
     * into it. Each group list that arrives invalidates the options menu, so onPrepareOptionsMenu
     * rebuilds the submenu from the new list.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(FilterViewModel.class);
        viewModel.getChannelsHolder().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List value) {
                adapter.setItems(value, 0);
                setReady();
            }
        });

        viewModel.getGroupsHolder().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List value) {
                invalidateOptionsMenu();
            }
        });

    }

    /**
     * The title extra is read back in updateActionBar, and the result is delivered to the given
     * fragment under requestCode.
     */
    public static void start(Fragment fragment, String title, int requestCode) {
        Intent startIntent = new Intent(fragment.getActivity(), ActivityTouchChoiceEpgChannel.class);
        startIntent.putExtra("title", title);
        fragment.startActivityForResult(startIntent, requestCode);
    }

    /**
     * This is called from onStart, so it runs on every return to the foreground: it calls
     * registerRenderer and setListener again and resets the layout and the scroll position to the
     * top.
     */
    private void setupChannelList() {
        RendererAdapter rendererAdapter = adapter.getAdapter();
        rendererAdapter.registerRenderer(new SimpleEpgChannelRenderer(Slot.class, rendererAdapter));
        rendererAdapter.setListener(new RendererListener() {
            @Override
            public void onClick(Object data, View view) {

                Intent returnIntent = new Intent();
                Slot slot = (Slot)data;
                // The result uses the keys "id_epg" for the entry's createdAt and "id_epgchannel"
                // for its name.
                returnIntent.putExtra("id_epg", slot.entry.createdAt);
                returnIntent.putExtra("id_epgchannel", slot.entry.name);
                setResult(RESULT_OK, returnIntent);
                finish();

            }

            @Override
            public void onLongClick(Object data, View view) {

            }

            @Override
            public void onItemClick(Object data, View view) {

            }

            @Override
            public void onFocusChanged(Object data, View view, boolean hasFocus, int position) {

            }

            @Override
            public void onBind(Object data, View view) {

            }
        });

        // A GridLayoutManager with a span count of 1 gives a single-column list.
        adapter.setupRecyclerView(new GridLayoutManager(this, 1));
        adapter.scrollToPosition(0);

    }

    @Override
    public void onStateChanged(LoadState state) {
        switch(state) {
            case loading:
                getSupportActionBar().setTitle(R.string.loading);
                adapter.startRefreshing();
                break;
            // error is handled the same as ready: the caller's title comes back and the refresh
            // indicator stops, so this screen shows no separate error text.
            case ready: case error:
                updateActionBar();
                adapter.stopRefreshing();
                break;
        }
    }

    public void updateActionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra("title"));
        // The subtitle shows the name of the current group filter, taken from the view model.
        actionBar.setSubtitle(viewModel.getGroupTitle(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new EpgChannelAdapter();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, adapter).commit();

        setLoading();

        observeViewModel();
        // After a configuration change the view model keeps its channels and the reload is
        // skipped. Loading happens on a fresh start, or when no channel list was kept.
        if(savedInstanceState == null || viewModel.getChannelsHolder().getValue() == null) {
            viewModel.loadChannels();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_touch_choiceepgchannel, menu);
        adapter.initSearchMenu(menu);
        MenuHelper.setIconsVisible(menu, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        List<ProviderSettings> filters = (List<ProviderSettings>) viewModel.getGroupsHolder().getValue();
        if(filters != null) {
            // Item 0 is the full list, item n selects filter n - 1
            if (id >= 0 && id <= filters.size()) {
                item.setChecked(true);
                // The ids match those built in onPrepareOptionsMenu. For example, with two
                // filters, id 2 selects the local id of filters.get(1), and id 0 sets group 0. Any
                // other id only reaches super.
                viewModel.setGroupId(id == 0 ? 0 : filters.get(id - 1).getLocalId());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SubMenu epgsMenu = menu.findItem(R.id.epgs).getSubMenu();
        // The submenu is cleared and rebuilt on each prepare, so it always reflects the latest
        // group list and selection.
        epgsMenu.clear();
        epgsMenu.setHeaderTitle(getString(R.string.epgs));
        MenuItem full = epgsMenu.add(1, 0, 0, getString(R.string.full_list));
        full.setChecked(true);

        List<ProviderSettings> filters = (List<ProviderSettings>) viewModel.getGroupsHolder().getValue();
        if(filters != null) {
            for (int n = 0; n < filters.size(); n++) {
                ProviderSettings filter = filters.get(n);
                MenuItem item = epgsMenu.add(1, n + 1, 1, filter.name);
                // Only the filter whose local id equals the current group id is checked, which
                // unchecks full list. If no filter matches, full list stays checked.
                if (viewModel.getGroupId() == filter.getLocalId()) {
                    item.setChecked(true);
                    full.setChecked(false);
                }
            }
        }

        // Making group 1 exclusive and checkable turns the entries into radio-style choices.
        epgsMenu.setGroupCheckable(1, true, true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so the saved position overrides the scroll to 0 done
        // in setupChannelList.
        adapter.scrollToPosition(savedInstanceState.getInt("position"));
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", adapter.getScrollPosition());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupChannelList();
    }

    public static class EpgChannelAdapter extends SearchableListFragment {

        @Override
        protected String getItemTitle(Object item) {
            // Search matches on the slot entry's name, and any item that is not a Slot gets an
            // empty title.
            return (item instanceof Slot) ? (((Slot) item).entry.name) : "";
        }
    }

}
