/*
 * Shows the entries of one wizard as up to three tabbed pages: playlists, EPGs and links.
 * ItemSelectionViewModel, keyed by the wizard id from the intent, holds the wizard. Each time it
 * emits one, buildPages rebuilds the titles and lists for the current tag filter, and the adapter
 * recreates every page. The wizard is refreshed from its source when the view model holds none
 * yet. After an editor opened from here reports a save, the model reloads so the pages mark the
 * newly added entries. Both paths set RESULT_OK for the caller.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.callback.ClearCallback;
import app.cast.CastActivity;
import app.epg2.Wizard;
import app.epg3.ItemPickerFragment;
import app.lifecycle.bridge.ValueConsumer;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.ItemSelectionViewModel;

/**
 * Content of one provider wizard: its playlists, EPGs and links, one page each. A playlist or EPG
 * picked here opens its editor so it can be added.
 */
public class ActivityTouchWizard extends CastActivity {

    private ItemSelectionViewModel wizardModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PagesAdapter pagerAdapter;

    /**
     * A result set later, RESULT_OK after a refresh or a save, reaches the calling fragment under
     * this requestCode.
     */
    public static void startFromFragment(Fragment fragment, long wizardId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ActivityTouchWizard.class);
        intent.putExtra("id_wizard", wizardId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs on every wizard emission. Titles and lists are built in step, so index i of each
     * belongs to the same page.
     */
    private void buildPages(Wizard wizard) {
        getSupportActionBar().setTitle(wizard.displayName);
        getSupportActionBar().setSubtitle(wizardModel.buildTitle());
        // The same tag filter applies to all three categories.
        String tag = wizardModel.getTagFilter();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<ArrayList> lists = new ArrayList<>();
        // Pages without items are left out.
        if (wizard.getTimeshiftsByTag(tag).size() > 0) {
            titles.add(getString(R.string.playlists));
            lists.add(wizard.getTimeshiftsByTag(tag));
        }
        if (wizard.getMoviesByTag(tag).size() > 0) {
            titles.add(getString(R.string.epgs));
            lists.add(wizard.getMoviesByTag(tag));
        }
        if (wizard.getChannelsByTag(tag).size() > 0) {
            titles.add(getString(R.string.links));
            lists.add(wizard.getChannelsByTag(tag));
        }
        pagerAdapter.setPages(titles, lists);
        // Tabs show when there is more than one page. A single page stands alone, and with none
        // the tabs hide and the warning below appears.
        tabLayout.setVisibility(titles.size() > 1 ? View.VISIBLE : View.GONE);
        if (titles.isEmpty()) {
            showWarningText(R.string.no_data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 comes back from the playlist editor and 2 from the EPG editor; a saved item changes
        // which entries are marked as already added.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            // The result is set before the reload ends, so the caller learns of the addition even
            // if the user leaves early.
            setResult(Activity.RESULT_OK);
            // commitPlaylist runs from reload's callback, so it always follows the reload.
            wizardModel.reload(new ClearCallback() {
                @Override
                public void onClear() {
                    wizardModel.commitPlaylist();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_pages);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.loading);

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.pager_tabs);
        findViewById(R.id.swipe_view).setEnabled(false);
        pagerAdapter = new PagesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A missing extra gives id 0, which the factory receives as it is.
        wizardModel = new ViewModelProvider(this, new BookmarksViewModelFactory(getIntent().getLongExtra("id_wizard", 0L)))
                .get(ItemSelectionViewModel.class);
        wizardModel.getPlaylistHolder().observe(this, new ValueConsumer<Wizard>() {
            @Override
            public void accept(Wizard wizard) {
                // A null emission leaves the current pages unchanged.
                if (wizard != null) {
                    buildPages(wizard);
                }
            }
        });
        // A wizard already held, for example after rotation, is shown by the observer above
        // without a new refresh.
        if (wizardModel.getPlaylistHolder().getValue() == null) {
            // A wizard marked for update is read again from its source first; the list of
            // wizards then shows the new state.
            wizardModel.refresh(new ClearCallback() {
                @Override
                public void onClear() {
                    // Setting the result here lets the list of wizards reload once this screen
                    // closes.
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> titles = new ArrayList<>();
        private ArrayList<ArrayList> lists = new ArrayList<>();

        PagesAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void setPages(ArrayList<String> titles, ArrayList<ArrayList> lists) {
            this.titles = titles;
            this.lists = lists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page rebuild on setPages, so a reload with fewer
            // categories drops stale pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every page gets the same processed ids, so each picker can mark the entries already
            // added; the 0 is passed as given.
            return ItemPickerFragment.newInstance(lists.get(position), wizardModel.getProcessedIds(), 0);
        }
    }
}
