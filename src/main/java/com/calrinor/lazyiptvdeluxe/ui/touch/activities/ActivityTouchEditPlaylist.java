package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.Channel;
import app.epg2.Timeshift;
import app.lifecycle.bridge.ValueConsumer;
import app.model.StreamSource;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.ItemViewModel;

/**
 * Adds or edits a playlist: its name and source (a URL or a local path). A stored playlist is
 * loaded by id; a new one starts empty or from a wizard entry.
 */
public class ActivityTouchEditPlaylist extends ActivityTouchEditItem {

    private ItemViewModel itemViewModel;
    private Channel playlist;

    public static void startForPlaylistId(Fragment fragment, long playlistId) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTouchEditPlaylist.class);
        intent.putExtra("id_playlist", playlistId);
        fragment.startActivityForResult(intent, 1000);
    }

    public static void startNewPlaylist(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ActivityTouchEditPlaylist.class), 1000);
    }

    public static void startWithPlaylist(Activity activity, Timeshift timeshift, int requestCode) {
        Intent intent = new Intent(activity, ActivityTouchEditPlaylist.class);
        intent.putExtra("playlist", timeshift.toSchedule());
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isNewPlaylist() {
        return getIntent().getLongExtra("id_playlist", 0L) == 0L;
    }

    @Override
    protected void save(String name, String url) {
        // Only loaded items are saved, so a click before loading ends does nothing.
        if (playlist == null)
            return;
        playlist.name = name;
        if (playlist.urlQuery == null)
            playlist.urlQuery = new StreamSource();
        playlist.urlQuery.url = url;
        itemViewModel.setItem(playlist);
        itemViewModel.saveItem(isNewPlaylist(), closeWhenSaved());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(isNewPlaylist() ? R.string.playlist_new : R.string.playlist_edit, R.string.playlist_name, R.string.playlist_url);

        itemViewModel = new ViewModelProvider(this, new BookmarksViewModelFactory(getIntent().getLongExtra("id_playlist", 0L)))
                .get(ItemViewModel.class);
        // A playlist handed over in the intent (from a wizard) is edited as it is; otherwise the
        // view model loads the stored one or starts a blank one.
        itemViewModel.getItem((Channel) getIntent().getSerializableExtra("playlist")).observe(this, new ValueConsumer<Channel>() {
            @Override
            public void accept(Channel item) {
                if (item != null && playlist == null) {
                    playlist = item;
                    showItem(item.name, item.urlQuery != null ? item.urlQuery.url : null);
                }
            }
        });
    }
}
