/*
 * Searches playlist channels for a query from the "key" extra and plays a tapped channel. onCreate
 * gets a ChannelListViewModel, hands its channel filter and the query to a TouchFragment in
 * R.id.content, and loads channels. Loaded channels flow into the fragment through an observer,
 * and a new playlist list rebuilds the options menu, where picking an entry sets the view model's
 * playlist id. The channel filter is applied in onResume and cleared in onPause, and a true
 * "close" extra makes the back key finish the activity.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.iptv.prefs.AppSettings;

import app.model.Playlist;
import app.model.LoadState;

import app.iptv.images.ChannelView;

import app.epg2.PlaylistChannel;
import app.epg2.PlaylistChannel;
import app.epg2.Channel;

import app.cast.CastActivity;

import app.epg3.TouchFragment;

import app.viewmodel.ChannelListViewModel;

import app.lifecycle.bridge.ValueConsumer;

public class ActivityTouchSearchPlaylistChannel extends CastActivity implements LoadState.Listener {

    private ChannelListViewModel viewModel;
    private TouchFragment fragment;

    /**
     * The channel observer uses fragment, which onCreate assigns only after this call.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ChannelListViewModel.class);
        viewModel.getChannels().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List list) {
                // Each loaded list replaces the fragment's items, then showWarning is called.
                fragment.setItems(list, 0);
                showWarning();
            }
        });
        viewModel.getPlaylists().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List list) {
                invalidateOptionsMenu();
            }
        });
    }

    public static void start(Context context, String channel) {
        // start always passes close as true.
        startWithClose(context, channel, true);
    }

    public static void startWithClose(Context context, String channel, boolean close) {
        Intent intent = new Intent(context, ActivityTouchSearchPlaylistChannel.class);
        intent.putExtra("key", channel);
        intent.putExtra("close", close);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onStateChanged(LoadState state) {
        hideWarning();
        switch (state) {
            case loading: {
                getSupportActionBar().setTitle(R.string.loading);
                break;
            }
            case ready: {
                updateActionBar();
                // On ready, setReady is called only when the view model has no channels.
                if (!viewModel.hasChannels()) {
                    setReady();
                }
                break;
            }
            case error: {
                updateActionBar();
                // Unlike the other states, error also shows R.string.toast_error_processing as
                // warning text after the hideWarning above.
                showWarningText(R.string.toast_error_processing);
                break;
            }
        }
    }

    public void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.search_playlistchannel);
        // The subtitle comes from viewModel.getTitle with this activity as the context.
        actionBar.setSubtitle(viewModel.getTitle(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        observeViewModel();

        fragment = TouchFragment.newInstance(ChannelView.list, "");
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // Only onItemClick and onItemEdit act; the others do nothing or return false.
        fragment.setListener(new TouchFragment.OnItemActionListener() {
            @Override
            public void onItemClick(Object item, View source) {
                // A clicked item that is not a PlaylistChannel is ignored.
                if(item instanceof PlaylistChannel) {
                    PlaylistChannel channel = (PlaylistChannel) item;
                    // Plays the channel as a one-item playlist in the default player mode from
                    // AppSettings.
                    channel.play(source.getContext(), Playlist.of(channel), AppSettings.getDefaultPlayerMode());
                }
            }

            @Override
            public void onItemEdit(Object o, View view) {
                // Editing is passed back to the fragment's own click handling.
                fragment.handleItemClick(o, view);
            }

            @Override
            public void onItemBound(Object item, View source) {

            }

            @Override
            public boolean onItemLongClick(Object item) {
                return false;
            }

            @Override
            public void onItemHide(Object item) {

            }

            @Override
            public boolean onItemOptionsSelected(Object item) {
                return false;
            }

            @Override
            public void onDragFinished() {

            }
        });
        // The fragment gets the view model's channel filter first, then the query from the intent.
        fragment.setViewModel(viewModel.getChannelFilter());

        fragment.setSearchQuery(getIntent().getStringExtra("key"));

        // Channels load on a fresh start or when the view model holds none yet; the view model
        // keeps them across configuration changes.
        if(savedInstanceState == null || viewModel.getChannels().getValue() == null) {
            viewModel.loadChannels();
        }

        // setLoading runs on every onCreate, even when channels are already held.
        setLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_touch_searchprogramchannel, menu);
        MenuHelper.setIconsVisible(menu, true);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is Android's back key code; with close set, finish is called before the default back
        // handling runs.
        if(keyCode == 4) {
            if(getIntent().getBooleanExtra("close", false)){
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long id = item.getItemId();
        List playlists = viewModel.getPlaylists().getValue();
        // -1 is the full list
        if(id >= -1 && playlists != null && id < playlists.size()) {
            item.setChecked(true);
            // With playlists [P0, P1, P2], item id 2 passes P2's local id and id -1 passes 0L;
            // unlike the program search, no refresh or new search starts here.
            viewModel.setPlaylistId(id == -1 ? 0L : ((Channel) playlists.get((int) id)).getLocalId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counterpart of applyChannelFilter in onResume.
        viewModel.clearChannelFilter();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SubMenu epgMenu = menu.findItem(R.id.playlists).getSubMenu();
        // Cleared first since this runs on every invalidateOptionsMenu call, and entries would
        // otherwise pile up.
        epgMenu.clear();
        epgMenu.setHeaderTitle(getString(R.string.epgs));
        // Full list starts checked and is unchecked when a playlist's local id equals the view
        // model's playlist id; item ids are list indexes, as onOptionsItemSelected expects.
        MenuItem allitem = epgMenu.add(1, -1, 0, getString(R.string.full_list)).setChecked(true);

        List playlists = viewModel.getPlaylists().getValue();
        if (playlists != null) {
            int i = 0;
            for (Channel playlist : (List<Channel>) playlists) {
                MenuItem item = epgMenu.add(1, i++, 1, playlist.name);
                if (viewModel.getPlaylistId() == playlist.getLocalId()) {
                    item.setChecked(true);
                    allitem.setChecked(false);
                }
            }
        }
        // Group 1 is exclusive, so at most one entry shows checked.
        epgMenu.setGroupCheckable(1, true, true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so fragment is already set; a missing key reads as 0.
        int position = savedInstanceState.getInt("position");
        fragment.scrollToPosition(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on each resume, since onPause clears it.
        viewModel.applyChannelFilter();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the scroll position that onRestoreInstanceState reads back.
        outState.putInt("position", fragment.getScrollPosition());
    }
}
