package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.Movie;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.model.StreamSource;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.PlaylistViewModel;

/**
 * Adds or edits an EPG source: its name and source (a URL or a local path). A stored source is
 * loaded by id; a new one starts empty or from a wizard entry and is parsed once saved.
 */
public class ActivityTouchEpgEdit extends ActivityTouchEditItem {

    private PlaylistViewModel epgManager;
    private ProviderSettings epg;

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

    @Override
    protected void save(String name, String url) {
        // Only loaded items are saved, so a click before loading ends does nothing.
        if (epg == null)
            return;
        epg.name = name;
        if (epg.urlQuery == null)
            epg.urlQuery = new StreamSource();
        epg.urlQuery.url = url;
        epgManager.setItem(epg);
        epgManager.saveItem(isNewEpg(), closeWhenSaved());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(isNewEpg() ? R.string.epg_new : R.string.epg_edit, R.string.epg_name, R.string.epg_url);

        epgManager = new ViewModelProvider(this, new BookmarksViewModelFactory(getIntent().getLongExtra("id_epg", 0L)))
                .get(PlaylistViewModel.class);
        // A source handed over in the intent (from a wizard) is edited as it is; otherwise the
        // view model loads the stored one or starts a blank one.
        epgManager.getItem((ProviderSettings) getIntent().getSerializableExtra("epg")).observe(this, new ValueConsumer<ProviderSettings>() {
            @Override
            public void accept(ProviderSettings item) {
                if (item != null && epg == null) {
                    epg = item;
                    showItem(item.name, item.urlQuery != null ? item.urlQuery.url : null);
                }
            }
        });
    }
}
