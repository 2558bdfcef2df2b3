package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.activity.BaseActivity;
import app.clock.TimeCheckTask;
import app.iptv.prefs.AppSettings;
import app.tv.dashboard.DashboardFragment;

/**
 * Main screen of the TV interface: one container holding the dashboard.
 */
public class ActivityTvMain extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityTvMain.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_content);
        // Both the dashboard and the clock check run only on first creation, not after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DashboardFragment()).commit();
            // A wrong device clock shifts the programme guide; the check runs once per start.
            if (AppSettings.isEpgTimeCheck())
                TimeCheckTask.checkDeviceTime(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation.
        ActivityStart.restartOnModeChange(this);
    }
}
