package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import app.callback.DoneCallback;
import app.cast.CastActivity;
import app.epg2.Channel;
import app.epg2.Timeshift;
import app.lifecycle.bridge.ValueConsumer;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.ItemViewModel;

/**
 * Adds or edits a playlist: its name and source (a URL or a local path). A stored playlist is
 * loaded by id; a new one starts empty or from a wizard entry.
 */
public class ActivityTouchEditPlaylist extends CastActivity {

    private ItemViewModel itemViewModel;
    private Channel playlist;
    private EditText nameView;
    private EditText urlView;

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

    private void save() {
        playlist.name = nameView.getText().toString().trim();
        playlist.urlQuery.url = urlView.getText().toString().trim();
        if (TextUtils.isEmpty(playlist.name)) {
            ToastExtended.showError(this, R.string.toast_empty_name);
        } else if (TextUtils.isEmpty(playlist.urlQuery.url)) {
            ToastExtended.showError(this, R.string.toast_empty_url);
        } else {
            itemViewModel.setItem(playlist);
            itemViewModel.saveItem(isNewPlaylist(), new DoneCallback() {
                @Override
                public void onDone() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_edit_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isNewPlaylist() ? R.string.playlist_new : R.string.playlist_edit);

        nameView = findViewById(R.id.name);
        urlView = findViewById(R.id.url);
        nameView.setHint(R.string.playlist_name);
        urlView.setHint(R.string.playlist_url);

        itemViewModel = new ViewModelProvider(this, new BookmarksViewModelFactory(getIntent().getLongExtra("id_playlist", 0L)))
                .get(ItemViewModel.class);
        // A playlist handed over in the intent (from a wizard) is edited as it is; otherwise the
        // view model loads the stored one or starts a blank one.
        itemViewModel.getItem((Channel) getIntent().getSerializableExtra("playlist")).observe(this, new ValueConsumer<Channel>() {
            @Override
            public void accept(Channel item) {
                if (item != null && playlist == null) {
                    playlist = item;
                    nameView.setText(item.name);
                    urlView.setText(item.urlQuery != null ? item.urlQuery.url : null);
                }
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlist != null) save();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
