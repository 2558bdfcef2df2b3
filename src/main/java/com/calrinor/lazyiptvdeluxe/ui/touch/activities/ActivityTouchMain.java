package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.cast.CastActivity;
import app.clock.TimeCheckTask;
import app.epg3.DashboardFragment;
import app.epg3.NotificationsFragment;
import app.epg3.PlaylistsFragment;
import app.epg3.TouchEpgFragment;
import app.epg3.WizardListFragment;
import app.iptv.prefs.AppSettings;
import dialogs.PremiumDialog;

/**
 * Main screen of the touch interface: a toolbar as the action bar over the content container, which
 * holds the dashboard and the pages it opens.
 */
public class ActivityTouchMain extends CastActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityTouchMain.class));
    }

    private void showPage(Fragment page) {
        // Each page goes on the back stack, so Back returns to the dashboard. The dashboard is hidden,
        // not replaced: it registers its renderer once per fragment, so its view must not be rebuilt.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content);
        // This needs a fragment in the container, which the dashboard added in onCreate provides.
        // Pages stack up, so Back removes them one at a time.
        getSupportFragmentManager().beginTransaction().hide(shown).add(R.id.content, page).addToBackStack(null).commit();
    }

    public void showPlaylists() {
        showPage(PlaylistsFragment.newInstance());
    }

    public void showEpgChannels() {
        showPage(TouchEpgFragment.newInstance());
    }

    public void showWizard() {
        showPage(WizardListFragment.newInstance());
    }

    public void showNotifications() {
        showPage(NotificationsFragment.newInstance());
    }

    /**
     * Nothing in the app sells the premium version, so neither choice buys anything.
     */
    public void showPremium() {
        new PremiumDialog(this, new PremiumDialog.PremiumListener() {
            @Override
            public void onPremium() {
            }

            @Override
            public void onFreemium() {
            }
        }).show(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only on the first create. After a configuration change the fragment manager restores the
        // dashboard and any open pages.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, DashboardFragment.newInstance()).commit();
            // The start-up work (config, wizards, sync, reminders, EPG) runs once per start.
            BaseApplication.initAll();
            // A wrong device clock shifts the programme guide; the check runs once per start.
            if (AppSettings.isEpgTimeCheck())
                TimeCheckTask.checkDeviceTime(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from another screen.
        ActivityStart.restartOnModeChange(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit sync runs when the screen goes, not when it is re-created.
        if (isFinishing())
            BaseApplication.initUniversalSync();
    }
}
