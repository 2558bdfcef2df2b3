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
import app.epg2.Movie;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.PlaylistViewModel;

/**
 * Adds or edits an EPG source: its name and source (a URL or a local path). A stored source is
 * loaded by id; a new one starts empty or from a wizard entry and is parsed once saved.
 */
public class ActivityTouchEpgEdit extends CastActivity {

    private PlaylistViewModel epgManager;
    private ProviderSettings epg;
    private EditText nameView;
    private EditText urlView;

    public static void startForAdd(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ActivityTouchEpgEdit.class), 1000);
    }

    public static void startForEdit(Fragment fragment, long epgId) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTouchEpgEdit.class);
        intent.putExtra("id_epg", epgId);
        fragment.startActivityForResult(intent, 1000);
    }

    public static void startForResult(Activity activity, Movie movie, int requestCode) {
        Intent intent = new Intent(activity, ActivityTouchEpgEdit.class);
        intent.putExtra("epg", movie.toDto());
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isNewEpg() {
        return getIntent().getLongExtra("id_epg", 0L) == 0L;
    }

    private void save() {
        epg.name = nameView.getText().toString().trim();
        epg.urlQuery.url = urlView.getText().toString().trim();
        if (TextUtils.isEmpty(epg.name)) {
            ToastExtended.showError(this, R.string.toast_empty_name);
        } else if (TextUtils.isEmpty(epg.urlQuery.url)) {
            ToastExtended.showError(this, R.string.toast_empty_url);
        } else {
            epgManager.setItem(epg);
            epgManager.saveItem(isNewEpg(), new DoneCallback() {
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
        getSupportActionBar().setTitle(isNewEpg() ? R.string.epg_new : R.string.epg_edit);

        nameView = findViewById(R.id.name);
        urlView = findViewById(R.id.url);
        nameView.setHint(R.string.epg_name);
        urlView.setHint(R.string.epg_url);

        epgManager = new ViewModelProvider(this, new BookmarksViewModelFactory(getIntent().getLongExtra("id_epg", 0L)))
                .get(PlaylistViewModel.class);
        // A source handed over in the intent (from a wizard) is edited as it is; otherwise the
        // view model loads the stored one or starts a blank one.
        epgManager.getItem((ProviderSettings) getIntent().getSerializableExtra("epg")).observe(this, new ValueConsumer<ProviderSettings>() {
            @Override
            public void accept(ProviderSettings item) {
                if (item != null && epg == null) {
                    epg = item;
                    nameView.setText(item.name);
                    urlView.setText(item.urlQuery != null ? item.urlQuery.url : null);
                }
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (epg != null) save();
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
