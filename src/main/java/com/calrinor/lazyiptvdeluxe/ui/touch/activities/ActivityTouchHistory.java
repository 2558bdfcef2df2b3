/*
 * Shows the play history in a TouchFragment under a toolbar whose subtitle counts the entries.
 * HistoryViewModel supplies the sort order, the playback queue handed to the fragment and the list
 * itself. The list arrives through getHistoryHolder once loadHistory is called at the end of
 * onCreate. Clicking a played channel starts it with the fragment's current items as its playlist.
 * Edit requests go back to the fragment's own click handling, and the other callbacks do nothing.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

import app.cast.CastActivity;
import app.epg2.PlaylistChannel;
import app.epg3.TouchFragment;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.model.Playlist;
import app.viewmodel.HistoryViewModel;

/**
 * History of played channels: the channels from HistoryViewModel in a TouchFragment, played as
 * one playlist in the history order.
 */
public class ActivityTouchHistory extends CastActivity {

    private HistoryViewModel viewModel;
    private TouchFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityTouchHistory.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.history);

        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);

        // A new fragment replaces the content on every create, also after a configuration change,
        // so the listener and view model set below always reach the fragment on screen.
        fragment = TouchFragment.newInstance(viewModel.getSortOrder(), "column_history_");
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        fragment.setListener(new TouchFragment.OnItemActionListener() {
            @Override
            public void onItemClick(Object item, View source) {
                // Items that are not PlaylistChannel do nothing on click.
                if (item instanceof PlaylistChannel) {
                    // The whole history is the playlist, so next and previous follow the history.
                    ((PlaylistChannel) item).play(source.getContext(),
                            Playlist.fromList(fragment.getItems()), AppSettings.getDefaultPlayerMode());
                }
            }

            @Override
            public void onItemEdit(Object o, View view) {
                // Edit is routed to the fragment's own click handling, so it behaves there like a
                // plain click.
                fragment.handleItemClick(o, view);
            }

            @Override
            public void onItemBound(Object item, View source) {
            }

            @Override
            public boolean onItemLongClick(Object item) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

            @Override
            public void onItemHide(Object item) {
            }

            @Override
            public boolean onItemOptionsSelected(Object item) {
                // False marks the options action as not handled.
                return false;
            }

            @Override
            public void onDragFinished() {
            }
        });
        fragment.setViewModel(viewModel.getPlaybackQueue());

        viewModel.getHistoryHolder().observe(this, new ValueConsumer<ArrayList>() {
            @Override
            public void accept(ArrayList list) {
                fragment.setItems(list, 0);
                // The count is passed twice, once to choose the plural form and once as the format
                // argument; 3 entries give the plural form filled with 3.
                getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.items, list.size(), list.size()));
            }
        });

        // The history is read again on every create; it changes each time a channel is played.
        viewModel.loadHistory();
    }
}
