/*
 * Shows the programme guide of one EPG channel as a tabbed pager with one page per day. The
 * channel id and an optional playlist channel arrive in the intent. ChannelSelectionViewModel,
 * keyed by the channel id, supplies the channel name for the title, the source name for the
 * subtitle and the day groups for the pages. The selected page index is kept in the view model:
 * each swipe writes it, and each data update reads it back. Loading runs on a background job when
 * the view model holds no programmes yet.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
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

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.cast.CastActivity;
import app.epg2.ConnectionInfo;
import app.epg2.PlaylistChannel;
import app.epg2.ProviderSettings;
import app.epg3.EpgProgramFragment;
import app.lifecycle.bridge.ValueConsumer;
import app.model.ProgramDays;
import app.viewmodel.BookmarksViewModelFactory;
import app.viewmodel.ChannelSelectionViewModel;
import tasks.BackgroundTask;

/**
 * Programmes of one EPG channel, one page per day. With a playlist channel given, its catch-up
 * settings decide which past programmes play from the archive.
 */
public class ActivityTouchEpgPrograms extends CastActivity {

    private ChannelSelectionViewModel viewModel;
    /**
     * Null when the screen is started without a playlist channel; it is passed unchanged to every
     * day page.
     */
    private PlaylistChannel catchupChannel;
    private long channelId;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DaysPagerAdapter pagerAdapter;

    public static void start(Context context, Long epgChannelId) {
        start(context, epgChannelId, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    public static void start(Context context, Long epgChannelId, PlaylistChannel channel) {
        Intent intent = new Intent(context, ActivityTouchEpgPrograms.class);
        intent.putExtra("id_epgchannel", epgChannelId);
        intent.putExtra("catchup_export", channel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_pages);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.loading);

        // A missing extra gives 0. The same id keys the view model and is handed to every day
        // page.
        channelId = getIntent().getLongExtra("id_epgchannel", 0L);
        catchupChannel = (PlaylistChannel) getIntent().getSerializableExtra("catchup_export");

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.pager_tabs);
        findViewById(R.id.swipe_view).setEnabled(false);
        pagerAdapter = new DaysPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from getPageTitle and are rebuilt whenever the adapter
        // reports a change.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // Every swipe stores the page index in the view model. After a re-creation, the selection
        // observer moves the pager back to that day. The listener only runs after viewModel has
        // been assigned below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewModel.setSelectedId(position);
            }
        });

        // The factory passes channelId to the view model, so all three live values below belong to
        // that channel.
        viewModel = new ViewModelProvider(this, new BookmarksViewModelFactory(channelId)).get(ChannelSelectionViewModel.class);
        viewModel.getChannelData().observe(this, new ValueConsumer<ConnectionInfo>() {
            @Override
            public void accept(ConnectionInfo channel) {
                // The EPG channel's display name is held in url (the name column).
                getSupportActionBar().setTitle(channel != null ? channel.url : getString(R.string.no_data));
            }
        });
        viewModel.getItemLiveData().observe(this, new ValueConsumer<ProviderSettings>() {
            @Override
            public void accept(ProviderSettings provider) {
                // A null provider clears the subtitle rather than leaving an old one.
                getSupportActionBar().setSubtitle(provider != null ? provider.name : null);
            }
        });
        viewModel.getSelectionData().observe(this, new ValueConsumer<ProgramDays>() {
            @Override
            public void accept(ProgramDays programs) {
                // On the first load the page of the live programme is selected.
                if (viewModel.getSelectedId() == -1) {
                    // -1 means no page has been chosen yet. The index read a few lines below is
                    // whatever selectProgram left for the current time.
                    viewModel.selectProgram(BaseApplication.now());
                }
                // The days are set before the index is checked, because getCount reflects the new
                // list only after this call.
                pagerAdapter.setDays(programs.getGroups());
                int selected = viewModel.getSelectedId();
                // An index outside the new list leaves the pager where it is, for example 5 when
                // only 3 days came back, or -1 still unset. Passing false jumps to the page
                // without animation.
                if (selected >= 0 && selected < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(selected, false);
                }
            }
        });

        // The view model keeps the programmes over configuration changes.
        if (viewModel.getSelectionData().getValue() == null) {
            // The task is fetched from the view model on the main thread; only its run call moves
            // to the background job.
            final Runnable loadTask = viewModel.getLoadTask();
            BackgroundTask.runAsync(new BackgroundTask.Job() {
                @Override
                public void run() {
                    loadTask.run();
                }
            });
        }
    }

    /**
     * FragmentStatePagerAdapter keeps just the saved state of off-screen pages.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes the visible day alone.
     */
    private class DaysPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ProgramDays.DayGroup> days = new ArrayList<>();

        DaysPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void setDays(ArrayList<ProgramDays.DayGroup> days) {
            // The list is stored as given, not copied, and every page is rebuilt from it.
            this.days = days;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each
            // notifyDataSetChanged, so no page keeps programmes from an earlier list.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return days.get(position).day;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each day page gets that day's programmes, the channel id, the catch-up channel and
            // the position the view model gives for this page index.
            return EpgProgramFragment.newInstance(days.get(position).programs, channelId, catchupChannel,
                    viewModel.getPositionFor(position));
        }
    }
}
