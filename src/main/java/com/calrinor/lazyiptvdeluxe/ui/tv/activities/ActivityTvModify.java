package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.activity.BaseActivity;

import app.callback.ItemCallback;

import app.epg2.Movie;
import app.epg2.SyncRecord;
import app.epg2.Timeshift;

import app.guide.ui.EpgEditStep;
import app.guide.ui.PlaylistEditFragment;

import app.iptv.prefs.ThemeUtils;

import tv.navigation.GuidedStepUtils;

/**
 * Hosts the playlist and EPG edit steps that add a new source, chosen by the integer "type" extra:
 * 200 a new playlist and 201 a new EPG ("dashboard" presets the dashboard flag), 205 an EPG and
 * 206 a playlist taken from a wizard entry sent as "object". A saved source is handed back as
 * "result_data_long" (its local id); cancelling closes with no result.
 */
public class ActivityTvModify extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its step back from the fragment manager.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        // A missing "type" reads as 0 and falls to the default branch, which closes the activity.
        int type = intent.getIntExtra("type", 0);
        boolean dashboard = intent.getBooleanExtra("dashboard", false);

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onItem(Object object) {
                Intent resultData = new Intent();
                // Echoes the request type, so the caller can tell which add flow produced the
                // result.
                resultData.putExtra("action_id", type);
                // A result that is not a SyncRecord is still RESULT_OK, but it carries -1 as the
                // id.
                resultData.putExtra("result_data_long", object instanceof SyncRecord ? ((SyncRecord) object).getLocalId() : -1L);
                setResult(RESULT_OK, resultData);
                finish();
            }

            @Override
            public void onReset() {
                finish();
            }
        };

        switch (type) {
            case 200: {
                PlaylistEditFragment fragment = PlaylistEditFragment.newDashboardInstance(dashboard);
                fragment.setListener(callback);
                GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
                break;
            }
            case 206: {
                // This cast fails if "object" is not a Timeshift.
                PlaylistEditFragment fragment = PlaylistEditFragment.newFromSourceInstance((Timeshift) intent.getSerializableExtra("object"));
                fragment.setListener(callback);
                GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
                break;
            }
            case 201: {
                EpgEditStep fragment = EpgEditStep.createForDashboard(dashboard);
                fragment.setCallback(callback);
                GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
                break;
            }
            case 205: {
                // This cast fails if "object" is not a Movie.
                EpgEditStep fragment = EpgEditStep.createForNewEpg((Movie) intent.getSerializableExtra("object"));
                fragment.setCallback(callback);
                GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
                break;
            }
            default:
                finish();
                break;
        }
    }
}
