/*
 * Hosts the settings screens under a toolbar: onCreate places a SettingsFragment in R.id.content
 * on first creation, and showFragment swaps in other preference fragments, putting every one after
 * the first on the back stack so Back and the Up arrow step back through them.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.settings.player.SettingsFragment;

import app.cast.CastActivity;

import app.util.StringUtils;

public class ActivityTouchPreferences extends CastActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityTouchPreferences.class));
    }

    /**
     * An empty fragment manager means this is the root screen, so it is committed with no back
     * stack entry and Back from it leaves the activity.
     */
    public void showFragment(PreferenceFragmentCompat fragment) {
        if(getSupportFragmentManager().getFragments().size() == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_preference);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(StringUtils.capitalizeLowerCase(getResources().getString(R.string.settings)));

        // On recreation the fragment manager restores the shown fragment itself, so adding one
        // here would stack a duplicate.
        if(savedInstanceState == null) {
            showFragment(new SettingsFragment());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends Up through back handling so it pops a pushed fragment before closing.
        onBackPressed();
        return true;
    }

    @Override
    protected boolean shouldUseCast() {
        return false;
    }
}
