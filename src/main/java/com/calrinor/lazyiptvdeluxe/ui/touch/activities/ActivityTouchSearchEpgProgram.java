/*
 * Shows EPG program search results for a query passed in the "key" extra. onCreate gets a
 * ProgramSearchViewModel, places a SearchEpgProgramFragment in R.id.content, and on first creation
 * sets the query and loads providers. Program results flow from the view model into the fragment
 * through an observer, while a new provider list rebuilds the options menu. Picking a provider,
 * the full list or the future-programs toggle in that menu starts the fragment's refresh and
 * repeats the search. LoadState changes set the action bar title and subtitle.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.iptv.prefs.AppSettings;

import app.model.LoadState;

import app.epg2.ProviderSettings;

import app.cast.CastActivity;

import app.epg3.SearchEpgProgramFragment;

import app.viewmodel.ProgramSearchViewModel;

import app.lifecycle.bridge.ValueConsumer;

public class ActivityTouchSearchEpgProgram extends CastActivity implements LoadState.Listener {

    private ProgramSearchViewModel viewModel;
    private SearchEpgProgramFragment fragment;

    /**
     * The observers use fragment, which onCreate assigns only after this call returns.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ProgramSearchViewModel.class);
        viewModel.getPrograms().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List list) {
                // Each new result list replaces the fragment's items, stops its refresh indicator
                // and calls scrollToNow before the warning is shown.
                fragment.setItems(list, 0);
                fragment.stopRefreshing();
                fragment.scrollToNow();
                showWarning();
            }
        });
        viewModel.getProviders().observe(this, new ValueConsumer<List>() {
            @Override
            public void accept(List list) {
                // Makes onPrepareOptionsMenu run again so the provider submenu is rebuilt from the
                // new list.
                invalidateOptionsMenu();
            }
        });
    }



    public static void startWithKey(Context context, String key) {
        Intent intent = new Intent(context, ActivityTouchSearchEpgProgram.class);
        intent.putExtra("key", key);
        // NEW_TASK lets callers start this from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onStateChanged(LoadState state) {
        hideWarning();
        switch (state) {
            case loading: {
                getSupportActionBar().setTitle(R.string.loading);
                break;
            }
            case ready: {
                updateActionBar();
                // On ready, setReady is called only when the view model reports no programs.
                if (!viewModel.hasPrograms()) {
                    setReady();
                }
                break;
            }
            case error: {
                updateActionBar();
                break;
            }
        }
    }

    public void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.search_epgprogram);
        actionBar.setSubtitle(viewModel.getQuery());
    }

    public void prepareSearch() {
        // findViewById returns null when the layout has no R.id.warning, hence the check.
        View view = findViewById(R.id.warning);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public ProgramSearchViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        observeViewModel();

        // A new fragment is created and swapped in on every onCreate, recreation included.
        fragment = SearchEpgProgramFragment.newInstance(0, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        if(savedInstanceState == null) {
            // Query and provider loading run only on first creation; after a configuration change
            // ViewModelProvider hands back the same view model with its data.
            viewModel.setQuery(getIntent().getStringExtra("key"));
            viewModel.loadProviders();
            showWarning();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_touch_searchepgprogram, menu);
        MenuHelper.setIconsVisible(menu, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long id = item.getItemId();
        List sources = (List) viewModel.getProviders().getValue();
        // -1 is the full list, -2 toggles showing future programs
        if(id >= -1 && sources != null && id < sources.size()) {
            item.setChecked(true);
            // Menu item ids are indexes into the provider list: with providers [A, B], id 1 passes
            // B's local id, while id -1 passes 0L.
            viewModel.setChannelId(id == -1 ? 0L : ((ProviderSettings) sources.get((int) id)).getLocalId());
            fragment.startRefreshing();
            viewModel.repeatSearch();
        } else if((int) id == -2) {
            AppSettings.setSearchShowFuture(!AppSettings.isSearchShowFuture());
            invalidateOptionsMenu();
            fragment.startRefreshing();
            viewModel.repeatSearch();
        }
        // Returns super's result even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SubMenu epgMenu = menu.findItem(R.id.epgs).getSubMenu();
        // Cleared first because this runs on every invalidateOptionsMenu call; otherwise the items
        // would be added again each time.
        epgMenu.clear();
        epgMenu.setHeaderTitle(getString(R.string.epgs));
        epgMenu.add(2, -2, 0, getString(R.string.menu_searchprogram_show_future)).setCheckable(true).setChecked(AppSettings.isSearchShowFuture());
        // Full list starts checked and is unchecked below when a provider's local id equals the
        // view model's channel id.
        MenuItem allitem = epgMenu.add(1, -1, 0, getString(R.string.full_list)).setChecked(true);

        List sources = (List) viewModel.getProviders().getValue();
        if (sources != null) {
            int i = 0;
            for (ProviderSettings source : (List<ProviderSettings>) sources) {
                MenuItem item = epgMenu.add(1, i++, 1, source.name);
                if (viewModel.getChannelId() == source.getLocalId()) {
                    item.setChecked(true);
                    allitem.setChecked(false);
                }
            }
        }
        // Group 1 is made exclusive, so only one of full list and the providers shows checked; the
        // future toggle in group 2 keeps its own checkbox.
        epgMenu.setGroupCheckable(1, true, true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so fragment is already set; a missing key reads as 0.
        int position = savedInstanceState.getInt("position");
        fragment.scrollToPosition(position);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment's scroll position for onRestoreInstanceState.
        outState.putInt("position", fragment.getScrollPosition());
    }
}
