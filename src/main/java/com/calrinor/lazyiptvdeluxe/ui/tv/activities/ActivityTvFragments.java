/*
 * Static openers build an explicit intent to this activity with a type code and, for some screens,
 * an id or a dashboard row. They start it from the calling fragment with the options bundle
 * getActivityBundle returns for that fragment's activity. On first creation onCreate reads the
 * code back, builds the matching fragment and places it in the container. A missing or unknown
 * code closes the activity. Several public openers are aliases that send the same code, so the
 * code, not the opener called, decides the screen.
 */
package com.calrinor.lazyiptvdeluxe.ui.tv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.BookmarksFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.EpgFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.HistoryFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.PlaylistChannelsFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.SortModeFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.TvEpgFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.TvPlaylistFragment;
import com.calrinor.lazyiptvdeluxe.ui.tv.fragments.WizardsFragment;

import app.activity.BaseActivity;

import app.iptv.images.SettingsSection;

import app.tv.dashboard.WizardFragment;

/**
 * Hosts one TV list screen in R.id.container, chosen by the integer "type" extra: the channels of
 * a playlist, the channels of an EPG source, bookmarks, history, the playlist and EPG lists, the
 * wizards, one wizard, and the order of a dashboard row. "id" carries the playlist, source or
 * wizard id and "mode" the dashboard row.
 */
public class ActivityTvFragments extends BaseActivity {

    /**
     * Type codes sent as the "type" extra and matched in onCreate; 0 is unused because it is the
     * default read when the extra is missing, which lands in the finish branch.
     */
    private static final int TYPE_PLAYLIST = 1;
    private static final int TYPE_PROVIDER = 2;
    private static final int TYPE_BOOKMARKS = 3;
    private static final int TYPE_HISTORY = 4;
    private static final int TYPE_PLAYLISTS = 5;
    private static final int TYPE_EPGS = 6;
    private static final int TYPE_WIZARDS = 7;
    private static final int TYPE_WIZARD = 8;
    private static final int TYPE_SORT = 9;

    /**
     * Both the intent's context and the bundle come from fragment.getActivity(), so an opener is
     * meant to be called from a fragment attached to its activity.
     */
    private static void start(Fragment fragment, Intent intent) {
        fragment.startActivity(intent, getActivityBundle(fragment.getActivity()));
    }

    /**
     * Every intent carries "type"; the openers add "id" or "mode" on top of what this returns.
     */
    private static Intent create(Fragment fragment, int type) {
        return new Intent(fragment.getActivity(), ActivityTvFragments.class).putExtra("type", type);
    }

    /**
     * Opens the channels of the playlist with the given id.
     */
    public static void openPlaylist(Fragment fragment, long playlistId) {
        start(fragment, create(fragment, TYPE_PLAYLIST).putExtra("id", playlistId));
    }

    /**
     * This and the two openers below are aliases of openPlaylist and send the same TYPE_PLAYLIST
     * intent with the playlist id.
     */
    public static void openChannel(Fragment fragment, long playlistId) {
        openPlaylist(fragment, playlistId);
    }

    public static void openChannelsPage(Fragment fragment, long playlistId) {
        openPlaylist(fragment, playlistId);
    }

    public static void open(Fragment fragment, long playlistId) {
        openPlaylist(fragment, playlistId);
    }

    /**
     * Opens the channels of the EPG source with the given id.
     */
    public static void openProvider(Fragment fragment, long epgId) {
        start(fragment, create(fragment, TYPE_PROVIDER).putExtra("id", epgId));
    }

    /**
     * Alias of openProvider: same TYPE_PROVIDER intent, same EPG screen.
     */
    public static void openEpg(Fragment fragment, long epgId) {
        openProvider(fragment, epgId);
    }

    public static void openBookmarks(Fragment fragment) {
        start(fragment, create(fragment, TYPE_BOOKMARKS));
    }

    public static void openHistory(Fragment fragment) {
        start(fragment, create(fragment, TYPE_HISTORY));
    }

    public static void openPlaylists(Fragment fragment) {
        start(fragment, create(fragment, TYPE_PLAYLISTS));
    }

    public static void openEpgList(Fragment fragment) {
        start(fragment, create(fragment, TYPE_EPGS));
    }

    /**
     * Without an id this opens the list of wizards (TYPE_WIZARDS); the overload taking an id opens
     * one wizard.
     */
    public static void openWizard(Fragment fragment) {
        start(fragment, create(fragment, TYPE_WIZARDS));
    }

    /**
     * Opens one wizard with its playlists, EPGs and links.
     */
    public static void openWizard(Fragment fragment, long wizardId) {
        start(fragment, create(fragment, TYPE_WIZARD).putExtra("id", wizardId));
    }

    /**
     * Opens the order screen of one dashboard row.
     */
    public static void openTab(Fragment fragment, SettingsSection section) {
        // The section travels as a Serializable extra and onCreate casts it back to
        // SettingsSection.
        start(fragment, create(fragment, TYPE_SORT).putExtra("mode", section));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.container, which the transaction below fills.
        setContentView(R.layout.tv_activity_content);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        // -1 is read for types sent without "id"; only the playlist, provider and wizard branches
        // pass it on.
        long id = intent.getLongExtra("id", -1);
        Fragment fragment;
        // Example: openBookmarks sends 3, so this picks BookmarksFragment and the -1 id goes
        // unused.
        switch (intent.getIntExtra("type", 0)) {
            case TYPE_PLAYLIST:
                fragment = PlaylistChannelsFragment.newInstance(id);
                break;
            case TYPE_PROVIDER:
                fragment = EpgFragment.newInstance(id);
                break;
            case TYPE_BOOKMARKS:
                fragment = new BookmarksFragment();
                break;
            case TYPE_HISTORY:
                fragment = new HistoryFragment();
                break;
            case TYPE_PLAYLISTS:
                fragment = TvPlaylistFragment.newInstance();
                break;
            case TYPE_EPGS:
                fragment = TvEpgFragment.newInstance();
                break;
            case TYPE_WIZARDS:
                fragment = WizardsFragment.newInstance();
                break;
            case TYPE_WIZARD:
                fragment = WizardFragment.newInstance(id);
                break;
            case TYPE_SORT:
                // Casts back the SettingsSection put in by openTab; if the extra is absent, null
                // reaches newInstance.
                fragment = SortModeFragment.newInstance((SettingsSection) intent.getSerializableExtra("mode"));
                break;
            default:
                // The return skips the commit below, since no fragment was built in this branch.
                finish();
                return;
        }
        // replace rather than add, so the container holds just this one fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
