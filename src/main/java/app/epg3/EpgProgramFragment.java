/*
 * Shows one channel's programme guide as a searchable list and turns a tap on a programme into
 * catch-up playback, a channel search, or adding or removing a reminder. newInstance packs the
 * programme days, the start position, an optional catch-up channel and the channel uid into the
 * arguments. onCreate reads the catch-up channel and starts loadFavorites, which fills the
 * reminder key set and the channel entry on a background thread. onViewCreated then builds the
 * renderer and click listener, and both read those fields whenever a row is drawn or tapped.
 */
package app.epg3;

import app.menu.MenuHelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchPlaylistChannel;

import java.util.HashSet;
import java.util.concurrent.Executors;

import app.model.PlayerMode;
import app.model.Playlist;
import app.model.ProgramDays;

import app.epg2.ConnectionInfo;
import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.epg2.NotificationRecord;

import app.callback.ActionCallback;

import app.touch.renderers.EpgProgramRenderer;

import app.database.AppDatabase;

import app.list.RendererAdapter;
import app.list.RendererListener;

public class EpgProgramFragment extends SearchableListFragment {

    /**
     * Keys of stored reminders; null until the first background load finishes, and isFavorite
     * reports false while it is null.
     */
    private HashSet<Long> favoriteIds;
    /**
     * Channel entry looked up by the "uid_channel" argument; its url is the name used in reminder
     * keys and, when there is no catch-up channel, in the channel search.
     */
    private ConnectionInfo playlist;
    private EpgProgramRenderer renderer;
    /**
     * Catch-up channel taken from the arguments; null means catch-up is off, which changes the
     * click handling and getChannelName.
     */
    private PlaylistChannel catchupExport;

    private void setupList() {
        RendererAdapter adapter = getAdapter();
        // Live programmes are drawn selected, programmes with a stored reminder get the
        // notification mark, and the catch-up mark needs a catch-up channel that accepts the
        // programme.
        adapter.registerRenderer(renderer = new EpgProgramRenderer(Program.class, adapter, new EpgProgramRenderer.ProgramStateChecker() {
            @Override
            public boolean isSelected(Program item) {
                return item.isLive();
            }

            @Override
            public boolean hasNotification(Program item) {
                return isFavorite(item);
            }

            @Override
            public boolean hasCatchup(Program item) {
                return catchupExport != null ? catchupExport.isProgramCatchupable(item) : false;
            }
        }));
        adapter.setListener(new RendererListener() {
            @Override
            public void onClick(Object item, View view) {
                Program program = (Program) item;
                // Order of checks: catch-up playback wins whenever the programme is catchupable,
                // even if it is live; a live programme opens a search only with no catch-up
                // channel; a future one toggles a reminder; any other tap does nothing.
                if (catchupExport != null && catchupExport.isProgramCatchupable(program)) {
                    catchupExport.openPlayerChecked(view.getContext(), Playlist.of(catchupExport), PlayerMode.resolveMode(catchupExport.playerModeConfig), program);
                } else if (program.isLive() && catchupExport == null) {
                    ActivityTouchSearchPlaylistChannel.start(getActivity(), getChannelName());
                } else if (program.isFuture()) {
                    // After the dialog finishes, onDone reloads the key set and repaints every row
                    // so the reminder marks follow the change, while onBackgroundDone runs
                    // loadFavorites, which also reloads the channel entry.
                    ActionCallback confirmListener = new ActionCallback() {
                        @Override
                        public void onDone() {
                            Executors.newCachedThreadPool().submit(new Runnable() {
                                @Override
                                public void run() {
                                    favoriteIds = AppDatabase.getDatabase().notificationDao().getSidSet();
                                    // The fragment may be detached by the time the query returns,
                                    // so the UI refresh is skipped then.
                                    if (getActivity() == null) return;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onBackgroundDone() {
                            loadFavorites();
                        }
                    };
                    // Removal is addressed by the playlist name, adding by the channel uid from
                    // the arguments.
                    if (isFavorite(program)) {
                        NotificationRecord.confirmRemoveNotification(getActivity(), getPlaylistName(), program, confirmListener);
                    } else {
                        NotificationRecord.confirmAddNotification(getActivity(), getArguments().getLong("uid_channel"), program, confirmListener);
                    }
                }
            }

            @Override
            public void onLongClick(Object item, View view) {

            }

            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {

            }

            @Override
            public void onItemClick(Object item, View view) {

            }
        });
        setupRecyclerView(new LinearLayoutManager(getActivity()));
        // Shows the serialized programme days scrolled to the position passed to newInstance.
        setItems((ProgramDays) getArguments().getSerializable("list_epgprogram"), getArguments().getInt("position"));
    }

    private String getChannelName() {
        // With a catch-up channel the search uses its configured name, otherwise the channel
        // entry's url.
        return catchupExport != null ? catchupExport.channelConfig.name : getPlaylistName();
    }

    private String getPlaylistName() {
        // Returns an empty string while the channel entry is not loaded or not found, so keys and
        // searches then use "".
        return playlist != null ? playlist.url : "";
    }

    /**
     * The bundle keys written here must match the ones read in setupList, onCreate and
     * loadFavorites.
     */
    public static EpgProgramFragment newInstance(ProgramDays programs, long uid, PlaylistChannel catchupExport, int pos) {
        EpgProgramFragment fragment = new EpgProgramFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("list_epgprogram", programs);
        arguments.putInt("position", pos);
        arguments.putSerializable("catchup_export", catchupExport);
        arguments.putLong("uid_channel", uid);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getItemTitle(Object item) {
        // Search matches programmes by title; other items match as an empty title.
        return item instanceof Program ? ((Program) item).title : "";
    }

    public boolean isFavorite(Program program) {
        if (program == null || favoriteIds == null) return false;
        // Stored entries are keyed by a hash of the playlist name and the program start
        long hash = NotificationRecord.channelHash(getPlaylistName(), program.startTime);
        return favoriteIds.contains(hash);
    }

    /**
     * Each call submits to a new cached thread pool and assigns both fields off the main thread
     * without redrawing the list.
     */
    public void loadFavorites() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                favoriteIds = AppDatabase.getDatabase().notificationDao().getSidSet();
                playlist = AppDatabase.getDatabase().epgChannelDao().getEntry(getArguments().getLong("uid_channel"));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read before the view exists so the state checker and click handler see it from the first
        // draw.
        catchupExport = (PlaylistChannel) getArguments().getSerializable("catchup_export");
        loadFavorites();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the search menu and forces its icons to show.
        inflater.inflate(R.menu.fragment_touch_search, menu);
        initSearchMenu(menu);
        MenuHelper.setIconsVisible(menu, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }
}
