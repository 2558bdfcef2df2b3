package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.activity.BaseActivity;

import app.guide.ui.EpgGuidedFragment;

import tv.navigation.GuidedStepUtils;

/**
 * Shows the programme guide of one EPG channel as a guided step, with the programme running at
 * "time" selected. "uid" is the EPG channel's id, or with "program" set a programme's id, whose
 * channel is shown.
 */
public class ActivityTvGuidedStep extends BaseActivity {

    /**
     * Opens the guide of the EPG channel with the given id at the current time.
     */
    public static void open(Fragment fragment, long epgChannelId) {
        // The start time is in epoch milliseconds, as "time" expects.
        start(fragment, false, epgChannelId, System.currentTimeMillis());
    }

    /**
     * epgChannelId is unboxed, so null throws NullPointerException.
     */
    public static void openConnection(Fragment fragment, Long epgChannelId) {
        open(fragment, epgChannelId);
    }

    /**
     * Opens the guide of the programme's channel with the programme starting at startTime selected.
     */
    public static void openProgram(Fragment fragment, Long programId, Long startTime) {
        // Both Long arguments are unboxed, so neither may be null.
        start(fragment, true, programId, startTime);
    }

    private static void start(Fragment fragment, boolean program, long uid, long startTime) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvGuidedStep.class);
        // Tells the step how to read "uid": as a programme id when true, otherwise as an EPG
        // channel id.
        intent.putExtra("program", program);
        intent.putExtra("uid", uid);
        intent.putExtra("time", startTime);
        fragment.startActivity(intent, getActivityBundle(fragment.getActivity()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its step back from the fragment manager.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        // Missing extras fall back to a channel id of -1 and the current time.
        EpgGuidedFragment fragment = EpgGuidedFragment.newInstance(intent.getBooleanExtra("program", false), intent.getLongExtra("uid", -1), intent.getLongExtra("time", System.currentTimeMillis()));
        // There is no content view of its own; the step goes into the window's root content view.
        GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);
    }
}
