/*
 * Shows one TV settings page, picked by the "type" extra. The seven static openers each launch
 * this activity with a type from 1 to 7, and onCreate maps that number to the matching settings
 * step and adds it to the content view through GuidedStepUtils. The numbers in the openers and in
 * the switch must stay in step, so a new page needs both a case and an opener. Unlike the options
 * activities, it resolves its theme from the guided-step style attribute.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import tv.navigation.GuidedStepUtils;

import app.activity.BaseActivity;

import app.tv.settings.BaseSettingsStep;

import app.settings.DataSettingsFragment;
import app.settings.EpgSettingsFragment;
import app.settings.InterfaceSettingsFragment;
import app.settings.InfoSettingsFragment;
import app.settings.ParentControlSettingsFragment;
import app.settings.PlayerSettingsFragment;
import app.settings.SyncSettingsFragment;

import app.iptv.prefs.ThemeUtils;

import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class ActivityTvSettings extends FragmentActivity {

    /**
     * Each opener starts the activity from the fragment's host, using start options from
     * BaseActivity.getActivityBundle. The openers differ only in the type value: 1 info, 2
     * interface, 3 EPG, 4 parental control, 5 sync, 6 data, 7 player.
     */
    public static void openSettingsPage1(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 1);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage2(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 2);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage3(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 3);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage4(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 4);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage5(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 5);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage6(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 6);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    public static void openSettingsPage7(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSettings.class);
        intent.putExtra("type", 7);
        fragment.startActivity(intent, BaseActivity.getActivityBundle(fragment.getActivity()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleProvider.wrap before attaching it, so resources looked
        // up through this activity use the wrapped context.
        super.attachBaseContext(LocaleProvider.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Density, locale and the guided-step theme are applied before super.onCreate so they are
        // in place when the window and any restored fragments are created.
        DeviceUtils.applyCustomDensity(this);
        LocaleProvider.apply(this);
        setTheme(ThemeUtils.getStyledResourceId(this, R.attr.styleActivityGuidedstep, R.style.Theme_TV_GuidedStep));
        super.onCreate(savedInstanceState);

        // Type 0, the default when the extra is missing, matches no case and leaves fragment null.
        int type = getIntent().getIntExtra("type", 0);

        BaseSettingsStep fragment = null;

        switch (type) {
            case 1:
                fragment = new InfoSettingsFragment();
                break;
            case 2:
                fragment = new InterfaceSettingsFragment();
                break;
            case 3:
                fragment = new EpgSettingsFragment();
                break;
            case 4:
                fragment = new ParentControlSettingsFragment();
                break;
            case 5:
                fragment = new SyncSettingsFragment();
                break;
            case 6:
                fragment = new DataSettingsFragment();
                break;
            case 7:
                fragment = new PlayerSettingsFragment();
                break;
        }

        // The chosen step goes into android.R.id.content, the activity's root view, because this
        // activity sets no layout of its own.
        GuidedStepUtils.addGuidedStepToManager(this, fragment, android.R.id.content);

    }

}
