/*
 * Opens a toolbar screen for one EPG source and fills its content container with an
 * EpgProgramsFragment built from the source id carried in the intent.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.cast.CastActivity;
import app.epg3.EpgProgramsFragment;

/**
 * Channels of one EPG source with their current programmes, shown by EpgProgramsFragment.
 */
public class ActivityTouchEpgChannels extends CastActivity {

    /**
     * The activity is started without a request code, so this screen sends no result back to its
     * caller.
     */
    public static void start(Context context, long epgId) {
        Intent intent = new Intent(context, ActivityTouchEpgChannels.class);
        intent.putExtra("id_epg", epgId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the toolbar and the content container below are looked
        // up in it.
        setContentView(R.layout.touch_activity_container_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // A missing extra reads as 0, and that id is handed to the fragment as it is.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, EpgProgramsFragment.newInstance(getIntent().getLongExtra("id_epg", 0L)))
                    .commit();
        }
    }
}
