/*
 * Opens the TV search screen. The static helpers start this activity with "query" and "mode"
 * extras, and onCreate tints the window background and places a SearchFragment built from those
 * extras into R.id.container.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.activity.BaseActivity;

import app.tv.dashboard.SearchFragment;

import app.iptv.prefs.ThemeUtils;

import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class ActivityTvSearch extends BaseActivity {

    public static void openSearch(Fragment fragment) {
        // A plain search starts with an empty query in mode 1, the same mode onCreate falls back
        // to when the extra is absent.
        openSearchWithQuery(fragment, "", 1);
    }

    public static void openSearchWithQuery(Fragment fragment, String query, int mode) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTvSearch.class);
        intent.putExtra("query", query);
        intent.putExtra("mode", mode);
        // The start options bundle comes from BaseActivity.getActivityBundle, computed for the
        // fragment's hosting activity.
        fragment.startActivity(intent, getActivityBundle(fragment.getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DeviceUtils.applyCustomDensity(this);
        LocaleProvider.apply(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tv_activity_content);

        // The background colour is resolved from the theme's semi-transparent attribute, falling
        // back to the named colour resource when the theme does not define it.
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeUtils.resolveColorAttr(this, R.attr.colorSemiTransparent, R.color.green_brand_semitransparent)));

        SearchFragment fragment = SearchFragment.newInstance(getIntent().getStringExtra("query"), getIntent().getIntExtra("mode", 1));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

}
