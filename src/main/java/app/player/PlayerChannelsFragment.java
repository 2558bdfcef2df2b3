/*
 * Shows a slide-in overlay on the player with three columns: source tabs, the channel list and the
 * program guide of the focused channel. Each column is parked off-screen with translationX and
 * animated into place, and the programsShown flag tracks whether the program column is in view.
 * Channel rows and EPG data arrive through the view model's LiveData observers. Moving focus onto
 * a channel loads its programs in the background after a 300 ms debounce. The host forwards D-pad
 * keys to handleKeyEvent, which moves focus between columns and wraps around the list ends. An
 * optional auto-close timer is restarted on every touch, key or click, and it removes the fragment
 * when it fires.
 */
package app.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.List;

import app.epg3.StateFragment;

import app.callback.ActionCallback;

import app.cast.CastActivity;

import app.core.DelayedTask;

import app.epg2.PlaylistChannel;
import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.NotificationRecord;
import app.epg2.ProviderSettings;

import app.epg.cache.EpgByChannel;

import app.lifecycle.bridge.ValueConsumer;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.epg.loader.EpgLoadTask;

import app.model.Playlist;
import app.model.ProgramDays;

import app.iptv.prefs.AppSettings;

import app.ui.list.FavoriteChannelAdapter;
import app.ui.list.PlaylistChannelAdapter;
import app.ui.list.ProgramAdapter;

import tasks.CallbackTask;

import app.util.TimeRangeFormatter;
import app.util.DeviceUtils;

/**
 * The host activity must implement PlayerControlsInterface, which onAttach enforces. It must also
 * be a CastActivity, because onPause and onResume cast to it.
 */
public class PlayerChannelsFragment extends StateFragment implements View.OnClickListener {

    private RecyclerView channelsList;
    private RendererAdapter channelAdapter;
    private RecyclerView programsList;
    private RendererAdapter programAdapter;
    private View rootView;
    private View containerTabs, containerChannels, containerPrograms;
    private View tabViewAll, tabBookmarks, tabHistory;
    private ImageButton buttonClose;
    private PlayerControlsInterface player;
    View.OnTouchListener touchListener;
    /**
     * Tab whose channels are currently loaded; it is passed to PlayerStateHolder.setPlayerType
     * before every play request from this panel.
     */
    private PlaylistSource currentTab;
    /**
     * Program renderer whose selectable flag selectProgram toggles, depending on whether the
     * focused channel is the one playing.
     */
    private ProgramAdapter programSelector;
    /**
     * Used only to debounce hideProgramsTask; selectProgram clears all of its pending callbacks
     * before posting again.
     */
    private Handler handler;
    private IconChannelView iconChannel;
    /**
     * Captured once in onCreate. In portrait, programs are never loaded and a channel click always
     * starts playback.
     */
    private boolean portrait;
    /**
     * tabsWidth and channelsWidth come from dimens, and programsWidth is what is left of the
     * screen. For example, a 1920 px screen with 200 px tabs and 600 px channels gives a 1120 px
     * program column that rests at translationX 800 when shown.
     */
    private int tabsWidth, channelsWidth, programsWidth, screenWidth;
    /**
     * Set at the start of each show or hide animation rather than at its end, so a repeated call
     * during the slide is ignored instead of restarting it.
     */
    private boolean programsShown;
    /**
     * Updated on every program focus change and after each load; D-pad navigation uses it to
     * return focus to that row.
     */
    private Program selectedProgram;

    /**
     * Stays null when auto-close is disabled, so every use null-checks it.
     */
    private DelayedTask timer;

    private Runnable hideProgramsTask = () -> hideProgramsIfNeeded();

    public PlayerChannelsFragment() {
        // Returns false so the touch still reaches the view; its only effect is to postpone
        // auto-close.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                restartTimer();
                return false;
            }
        };
    }

    // Loads the programs of the current channel, or hides the program list when there is nothing to load.
    private void hideProgramsIfNeeded() {
        // loadPrograms returns true once a background load has started, and that load hides the
        // column itself if it finds no days; hiding here covers portrait and channels with neither
        // an EPG id nor catchup.
        if(!loadPrograms()) hidePrograms();
    }

    private void hideTabs() {
        // Sliding left by its own width puts the tabs column fully off the left edge.
        containerTabs.animate().setDuration(300).translationX(-tabsWidth).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void hideChannels() {
        containerChannels.animate().setDuration(300).translationX(-channelsWidth).start();
    }

    private void hidePrograms() {
        // Returns early when the column is already hidden. Items are cleared only in the end
        // action, so the list does not go blank while it is still sliding out.
        if(!programsShown) return;
        containerPrograms.clearAnimation();
        containerPrograms.animate().setDuration(300).translationX(screenWidth).withEndAction(() -> refreshPrograms()).start();
        programsShown = false;
    }

    private void refreshPrograms() {
        programAdapter.clearItems();
    }

    private void hideAll() {
        hideTabs();
        hideChannels();
        hidePrograms();
    }

    private void showTabs() {
        containerTabs.animate().setDuration(300).translationX(0).start();
    }

    private void showChannels() {
        containerChannels.clearAnimation();
        containerChannels.animate().setDuration(300).translationX(0).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void showPrograms() {
        // The resting offset tabsWidth + channelsWidth places the program column directly to the
        // right of the channel column.
        if(programsShown) return;
        containerPrograms.clearAnimation();
        containerPrograms.animate().setDuration(300).translationX(tabsWidth + channelsWidth).setInterpolator(new DecelerateInterpolator()).start();
        programsShown = true;
    }

    private void setUpLists() {
        FragmentActivity activity = getActivity();
        PlayerViewModel helper = player.getListener();

        // On TV devices, one divider instance is shared by both lists.
        if (CastActivity.isTvDevice(activity)) {
            DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.layer_player_devider));
            channelsList.addItemDecoration(divider);
            programsList.addItemDecoration(divider);
        }

        channelsList.setLayoutManager(new LinearLayoutManager(activity));
        channelAdapter = new RendererAdapter();

        // The flag passed to the channel renderer is the playlist's isDirty value; it falls back
        // to false when there is no navigator state or no playlist source.
        PlaylistNavigator state = PlayerStateHolder.getInstance().getValue();
        Playlist playlist;
        boolean numbered;
        if (state != null && (playlist = state.playlistSource) != null) {
            numbered = playlist.isDirty();
        } else {
            numbered = false;
        }

        PlaylistChannelAdapter channelRenderer = new PlaylistChannelAdapter(PlaylistChannel.class, channelAdapter, numbered);
        FavoriteChannelAdapter favoriteRenderer = new FavoriteChannelAdapter(channelAdapter);
        channelAdapter.registerRenderer(channelRenderer);
        channelAdapter.registerRenderer(favoriteRenderer);
        channelAdapter.setListener(new RendererListener() {
            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {
                // Only gaining focus counts; selectProgram then debounces the program load for
                // that channel.
                if (hasFocus) {
                    selectProgram((PlaylistChannel) item);
                }
            }

            @Override
            public void onClick(Object item, View view) {
                PlaylistChannel channel = (PlaylistChannel) item;
                // Precedence is (not seekable and no catchup) or portrait. In landscape, a catchup
                // or seekable channel is therefore only focused on click, so its guide can load
                // and the user picks a program instead.
                if (!player.getListener().isSeekable(channel.channelId) && !channel.hasCatchup()
                        || isPortrait()) {
                    PlayerStateHolder.setPlayerType(currentTab);
                    player.playItem(channel, true, false);
                }
                requestFocusOn(view);
            }

            @Override
            public void onLongClick(Object item, View view) {}

            @Override
            public void onItemClick(Object item, View view) {}

            @Override
            public void onBind(Object item, View view) {}
        });
        channelsList.setAdapter(channelAdapter);

        programsList.setLayoutManager(new LinearLayoutManager(activity));
        programAdapter = new RendererAdapter();
        // Supplies per-row state to the program renderer. Playback time is the player position, a
        // reminder is a cross-key match for the focused channel, and catchup applies only to
        // non-live programs the focused channel allows.
        programSelector = new ProgramAdapter(Program.class, programAdapter, new ProgramAdapter.ProgramStateProvider() {
            @Override
            public boolean isLive(Program program) {
                return program.isLive();
            }

            @Override
            public long getPlaybackTime() {
                return player.getListener().getPosition();
            }

            @Override
            public boolean hasReminder(Program program) {
                return helper.getHelper().isCrossKeyMatched(helper.getFocusedChannel(), program);
            }

            @Override
            public boolean isCatchup(Program program) {
                return !program.isLive() && helper.getFocusedChannel().isProgramCatchupable(program);
            }
        });
        programAdapter.registerRenderer(programSelector);
        programAdapter.setListener(new RendererListener() {
            @Override
            public void onFocusChanged(Object item, View view, boolean hasFocus, int position) {
                // Runs on focus loss as well as gain, so the last row touched by focus is
                // remembered either way.
                selectedProgram = (Program) item;
            }

            @Override
            public void onClick(Object item, View view) {
                Program program = (Program) item;
                PlaylistChannel channel = player.getListener().getFocusedChannel();
                // Three cases: live plays the channel live, past with catchup plays that program,
                // and future toggles a reminder. A past program without catchup does nothing.
                if (program.isLive()) {
                    PlayerStateHolder.setPlayerType(currentTab);
                    player.playItem(channel, true, false);
                } else if (channel.hasCatchup() && program.isPast(channel)) {
                    player.setItemWithState(channel, program, true);
                } else if (program.isFuture()) {
                    // The auto-close countdown is paused here and only resumes when the callback's
                    // onDone calls restartTimer.
                    if(timer != null) timer.cancel();
                    ActionCallback callback = new ActionCallback() {
                        @Override
                        public void onDone() {
                            // The callbacks may fire after the fragment has been detached, so both
                            // bail out when it is no longer added.
                            if (isAdded()) {
                                programAdapter.notifyDataSetChanged();
                                restartTimer();
                            }
                        }

                        @Override
                        public void onBackgroundDone() {
                            if (isAdded()) {
                                helper.getHelper().loadCrossKeysAsync();
                            }
                        }
                    };
                    player.playItemWithState(channel, program, false);
                    // An existing reminder asks to remove it; otherwise the add dialog receives
                    // the channel icon resolved against the current EPG value.
                    if (helper.getHelper().isCrossKeyMatched(channel, program)) {
                        NotificationRecord.confirmRemoveNotification(getActivity(), channel.channelConfig.name, program, callback);
                    } else {
                        NotificationRecord.confirmAddNotificationFor(getActivity(), channel.channelId, channel.channelConfig.name,
                                channel.resolveIconUrl((EpgByChannel) helper.getHelper().getEpgLiveData().getValue()), program, callback);
                    }
                }
            }

            @Override
            public void onLongClick(Object item, View view) {}

            @Override
            public void onItemClick(Object item, View view) {}

            @Override
            public void onBind(Object item, View view) {}
        });
        programsList.setAdapter(programAdapter);

        // Each EPG update is pushed to both channel renderers and the channel rows are redrawn.
        // While the helper is running, focus returns to the selected channel and its programs
        // reload.
        helper.getHelper().getEpgLiveData().observe(getViewLifecycleOwner(), new ValueConsumer<EpgByChannel>() {
            @Override
            public void accept(EpgByChannel settings) {
                channelRenderer.setProgramsByChannel(settings);
                favoriteRenderer.setProgramsByChannel(settings);
                channelsList.getAdapter().notifyDataSetChanged();
                if (player.getListener().getHelper().isRunning()) {
                    player.getListener().focusSelectedChannel();
                    hideProgramsIfNeeded();
                }
            }
        });

        // Replaces all channel rows on every emission; a null list leaves the adapter empty and
        // skips focusing, scrolling and program loading.
        helper.listsData().observe(getViewLifecycleOwner(), new ValueConsumer<List>() {
            @Override
            public void accept(List list) {
                channelAdapter.clearItems();
                if (list != null) {
                    channelAdapter.addItems(list);
                    player.getListener().focusSelectedChannel();
                    scrollToChannel(player.getListener().getSelectedChannel());
                    hideProgramsIfNeeded();
                }
            }
        });
    }

    private void setUpTabs() {
        // If either bookmarks or history exist, those two tabs are enabled and "all" is disabled;
        // selectTab below resets these states for the stored tab anyway.
        boolean hasBookmarks = player.getListener().hasBookmarks();
        boolean hasHistory = player.getListener().hasHistory();
        if (hasBookmarks || hasHistory) {
            tabBookmarks.setEnabled(true);
            tabHistory.setEnabled(true);
            tabViewAll.setEnabled(false);
        }

        // All tabs start hidden. The "all" tab appears only alongside bookmarks or history, so
        // with neither, no tab is visible.
        tabViewAll.setVisibility(View.GONE);
        tabBookmarks.setVisibility(View.GONE);
        tabHistory.setVisibility(View.GONE);

        if (hasBookmarks) {
            tabBookmarks.setVisibility(View.VISIBLE);
            tabViewAll.setVisibility(View.VISIBLE);
        }
        if (hasHistory) {
            tabHistory.setVisibility(View.VISIBLE);
            tabViewAll.setVisibility(View.VISIBLE);
        }

        tabViewAll.setOnClickListener(this);
        tabBookmarks.setOnClickListener(this);
        tabHistory.setOnClickListener(this);

        // Loads channels for the list type stored in the player state, which then arrive through
        // the listsData observer.
        selectTab(PlayerStateHolder.getInstance().getValue().getListType());
    }

    /**
     * Parks tabs and channels one width past the left edge and programs past the right edge. The
     * program column is sized to programsWidth with full height, since -1 is MATCH_PARENT.
     */
    private void resetLayout() {
        containerTabs.setTranslationX(-tabsWidth);
        containerChannels.setTranslationX(-channelsWidth);
        containerPrograms.setTranslationX(screenWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(programsWidth, -1);
        containerPrograms.setLayoutParams(params);
    }

    /**
     * Only tabs and channels slide in here; the program column stays off-screen until a program
     * load finds data.
     */
    private void refreshLayout() {
        resetLayout();
        showTabs();
        showChannels();
    }

    /**
     * Index of the focused channel within the current rows; handleKeyEvent compares it with the
     * first and last index to wrap around the list.
     */
    private int currentChannelIndex() {
        PlaylistChannel focusedChannel = player.getListener().getFocusedChannel();
        return channelAdapter.indexOf(focusedChannel);
    }

    private boolean isPortrait() {
        return portrait;
    }

    public static PlayerChannelsFragment newInstance() {
        PlayerChannelsFragment f = new PlayerChannelsFragment();
        return f;
    }

    /**
     * Puts the row at the top of the list. The focus request goes through channelsHandler so it
     * runs on a later pass of the looper, after the scroll request has been issued.
     */
    private void scrollToPosition(int position) {
        LinearLayoutManager llm = (LinearLayoutManager) channelsList.getLayoutManager();
        llm.scrollToPositionWithOffset(position, 0);
        channelsHandler.sendMessage(channelsHandler.obtainMessage(position));
    }

    private void scrollToChannel(PlaylistChannel channel) {
        int position = indexOfChannel(channel);
        scrollToPosition(position);
    }

    /**
     * Falls back to 0 for a null channel, an empty list or a channel missing from the current tab.
     * For example, the playing channel under the bookmarks tab scrolls the list to the top.
     */
    private int indexOfChannel(PlaylistChannel channel) {
        int position = 0;
        if(channel != null && channelAdapter.getItems().size() > 0 ){
            int index = channelAdapter.indexOf(channel);
            if(index > -1) return index;
        }
        return position;
    }

    /**
     * Briefly making the view focusable in touch mode lets requestFocus succeed while in touch
     * mode; it is then switched back so touches do not leave rows focusable.
     */
    private void requestFocusOn(View view) {
        if(view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setFocusableInTouchMode(false);
        }
    }

    private void scrollToSelectedChannel() {
        PlaylistChannel channel = player.getListener().getSelectedChannel();
        scrollToChannel(channel);
    }

    /**
     * Without a remembered program, the list itself takes focus and picks a row.
     */
    private void focusSelectedProgram() {
        if(selectedProgram != null) {
            int position = indexOfProgram(selectedProgram);
            programsHandler.sendMessage(programsHandler.obtainMessage(position));
        }
        else {
            programsList.requestFocus();
        }
    }

    private int indexOfProgram(Program program) {
        int position = 0;
        if(program != null && programAdapter.getItems().size() > 0 ){
            int index = programAdapter.indexOf(program);
            if(index > -1) return index;
        }
        return position;
    }

    /**
     * Program rows are selectable only when the focused channel is the one playing. Only a change
     * of focused channel schedules a load: removeCallbacksAndMessages(null) drops any pending task
     * and a new one is posted 300 ms later, so fast scrolling loads programs only where focus
     * rests.
     */
    private void selectProgram(PlaylistChannel channel) {
        PlayerViewModel helper = player.getListener();
        programSelector.setSelectable(FileUtils.objectsEqual(channel, helper.getSelectedChannel()));
        boolean differentFromCurrent = !FileUtils.objectsEqual(channel, helper.getFocusedChannel());

        if(differentFromCurrent) {
            helper.setFocusedChannel(channel);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideProgramsTask, 300);
        }
    }

    /**
     * Returns true when the key is consumed. Only ACTION_DOWN is handled, and every key press
     * postpones auto-close, even one that is not consumed.
     */
    public boolean handleKeyEvent(KeyEvent event) {

        if (!isAdded()) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            restartTimer();

            FragmentActivity activity = getActivity();
            View focused = activity.getCurrentFocus();
            PlayerViewModel helper = player.getListener();

            if(focused != null) {
                int id = focused.getId();

                // Dispatches on the id of the focused view: the side buttons and the "all" and
                // bookmarks tabs, a channel row, or a program row.
                switch (id) {
                    case R.id.button_controls:
                    case R.id.button_close:
                    case R.id.button_live:
                    case R.id.tab_viewall:
                    case R.id.tab_bookmarks:
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // From the buttons, LEFT goes to the remembered program when the
                                // guide is visible and to the focused channel otherwise; RIGHT
                                // always goes to the focused channel.
                                if(programsShown) {
                                    focusSelectedProgram();
                                }
                                else {
                                    scrollToCurrentChannel();
                                }
                                return true;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                scrollToCurrentChannel();
                                return true;

                        }
                        break;

                    case R.id.root_channel:

                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // DOWN on the last row wraps to the view model's first channel.
                                if(currentChannelIndex() == channelAdapter.getItems().size() - 1) {
                                    scrollToChannel(helper.getFirstChannel());
                                    scrollToCurrentChannel();
                                    return true;
                                }
                                break;

                            case KeyEvent.KEYCODE_DPAD_UP:
                                // At the first row, UP wraps to the last channel held by
                                // the view model instead of leaving the list.
                                if(currentChannelIndex() == 0) {
                                    scrollToChannel(helper.getLastChannel());
                                    scrollToCurrentChannel();
                                    return true;
                                }
                                break;

                            // RIGHT moves into the program column when it is shown; otherwise it
                            // jumps to the close button.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if(programsShown) {
                                    focusSelectedProgram();
                                }
                                else {
                                    buttonClose.requestFocus();
                                }
                                return true;

                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:

                                // Unlike a click, ENTER on a row always plays the channel live,
                                // whatever its catchup or seek state and orientation.
                                int position = channelsList.getChildAdapterPosition(focused);
                                PlaylistChannel channel = (PlaylistChannel) channelAdapter.getItem(position);
                                PlayerStateHolder.setPlayerType(currentTab);
                                player.playItem(channel, true, false);
                                return true;

                        }
                        break;

                    case R.id.root_program:
                        switch (event.getKeyCode()) {
                            // From a program row, LEFT returns to the focused channel and RIGHT
                            // goes to the close button.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                scrollToCurrentChannel();
                                return true;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                buttonClose.requestFocus();
                                return true;

                        }
                        break;

                }
            }
        }

        return false;
    }

    /**
     * Unlike scrollToChannel, this does not scroll. It only focuses the row if it is already laid
     * out, because findViewByPosition returns null otherwise.
     */
    private void scrollToCurrentChannel() {
        PlaylistChannel channel = player.getListener().getFocusedChannel();
        channelsHandler.sendMessage(channelsHandler.obtainMessage(indexOfChannel(channel)));
    }

    /**
     * The active tab is disabled and made unfocusable while the others are enabled. The default
     * branch covers the playlist source and any other value. loadChannels then refills the rows
     * through the listsData observer.
     */
    private void selectTab(PlaylistSource selected) {
        currentTab = selected;
        switch (selected) {
            default:

                tabViewAll.setEnabled(false);
                tabHistory.setEnabled(true);
                tabBookmarks.setEnabled(true);

                tabViewAll.setFocusable(false);
                tabBookmarks.setFocusable(true);
                tabHistory.setFocusable(true);

                break;

            case history:
                tabViewAll.setEnabled(true);
                tabBookmarks.setEnabled(true);
                tabHistory.setEnabled(false);

                tabViewAll.setFocusable(true);
                tabBookmarks.setFocusable(true);
                tabHistory.setFocusable(false);


                break;

            case local_bookmarks:

                tabViewAll.setEnabled(true);
                tabBookmarks.setEnabled(false);
                tabHistory.setEnabled(true);

                tabViewAll.setFocusable(true);
                tabBookmarks.setFocusable(false);
                tabHistory.setFocusable(true);

                break;
        }
        player.getListener().loadChannels(selected);
    }

    /**
     * Returns false in portrait, or when the focused channel has neither an EPG cross id nor
     * catchup. Otherwise it starts a background load and returns true. The channel is captured
     * when the load starts, so its result is shown even if focus has moved on.
     */
    public boolean loadPrograms() {
        if(isPortrait()) return false;

        PlaylistChannel channel = player.getListener().getFocusedChannel();
        PlayerViewModel listener = player.getListener();
        Long epgId = listener.getHelper().getCrossId(channel.channelId);
        if(epgId != null || channel.hasCatchup()) {
            CallbackTask.runAsync(new CallbackTask.Listener() {
                ProgramDays programDays;

                @Override
                public void onRun() {
                    // programDays is read in onDone, so it holds only what the callback delivered
                    // before onRun returned; an empty or missing result hides the column.
                    EpgLoadTask.loadPrograms(epgId, channel.getCatchupMillis(), new EpgLoadTask.ProgramsCallback() {
                        @Override
                        public void onProgramsLoaded(ProviderSettings settings, ConnectionInfo conn, ProgramDays days) {
                            programDays = days;
                        }
                    });
                }

                @Override
                public void onDone() {
                    PlayerViewModel listener = player.getListener();
                    if (programDays != null && programDays.size() > 0) {

                        iconChannel.setChannel(channel.getDisplayName(), channel.resolveIconUrl((EpgByChannel) listener.getHelper().getEpgLiveData().getValue()));
                        iconChannel.invalidate();
                        programAdapter.clearItems();
                        programAdapter.addItems(programDays);

                        // When this channel is the item playing, the player position is used
                        // instead of the current time. For example, while watching yesterday's
                        // 20:00 show via catchup, that program is selected rather than the one
                        // airing now.
                        long epoch = FileUtils.objectsEqual(channel, PlayerStateHolder.getInstance().getValue().currentItem)
                                ? listener.getPosition() : BaseApplication.now();
                        selectedProgram = programDays.findAt(epoch);

                        if (selectedProgram != null) {
                            int position = programAdapter.indexOf(selectedProgram);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) programsList.getLayoutManager();
                            // Scrolls the selected program to the top of the list before the
                            // column slides in.
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }

                        showPrograms();
                    } else {
                        hidePrograms();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails at attach time with an explicit
            // message rather than later on first use.
            player = (PlayerControlsInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IPlayer");
        }
    }

    @Override
    public void onClick(View v) {
        restartTimer();
        switch (v.getId()) {
            // Clicking the background root or the close button dismisses the panel.
            case R.id.root:
            case R.id.button_close:
                removeFragment();
                break;

            case R.id.button_controls:
                player.showControls();
                break;

            case R.id.button_live:
                scrollToSelectedChannel();
                break;

            case R.id.tab_viewall:
                selectTab(PlaylistSource.playlist);
                break;
            case R.id.tab_bookmarks:
                selectTab(PlaylistSource.local_bookmarks);
                break;
            case R.id.tab_history:
                selectTab(PlaylistSource.history);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context activity = getActivity();

        // Widths are computed once per instance, and the program column gets whatever the tabs and
        // channels leave.
        screenWidth = DeviceUtils.getScreenWidth();
        tabsWidth = activity.getResources().getDimensionPixelOffset(R.dimen.player_channels_tabs_width);
        channelsWidth = activity.getResources().getDimensionPixelOffset(R.dimen.player_channels_list_width);
        programsWidth = screenWidth - tabsWidth - channelsWidth;

        handler = new Handler();
        programsShown = false;
        portrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle icicle) {
        // Inflated without a parent, so the layout's root layout params are not applied here.
        rootView = li.inflate(R.layout.fragment_player_listchannels, null);

        containerTabs = rootView.findViewById(R.id.container_tabs);
        containerChannels = rootView.findViewById(R.id.container_channels);
        containerPrograms = rootView.findViewById(R.id.container_programs);

        channelsList = (RecyclerView) rootView.findViewById(R.id.recyclerview_listchannels);
        iconChannel = (IconChannelView) rootView.findViewById(R.id.icon_channel);

        programsList = (RecyclerView) rootView.findViewById(R.id.recyclerview_listprograms);

        tabViewAll = rootView.findViewById(R.id.tab_viewall);
        tabBookmarks = rootView.findViewById(R.id.tab_bookmarks);
        tabHistory = rootView.findViewById(R.id.tab_history);

        buttonClose = (ImageButton) rootView.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(this);

        View buttonControls = rootView.findViewById(R.id.button_controls);
        buttonControls.setOnClickListener(this);

        View buttonLive = rootView.findViewById(R.id.button_live);
        buttonLive.setOnClickListener(this);

        rootView.findViewById(R.id.root).setOnClickListener(this);

        TextView day = rootView.findViewById(R.id.day);
        // Header shows today's weekday name in upper case.
        day.setText(TimeRangeFormatter.formatWeekdayName(BaseApplication.now()).toUpperCase());

        // Auto-close exists only for a positive setting. Multiplying by 1000L keeps the product a
        // long, so 15 seconds becomes 15000 ms. The touch listeners that postpone it are attached
        // only in this case.
        if(AppSettings.getAutoCloseChannelsSeconds() > 0) {
            timer = new DelayedTask(AppSettings.getAutoCloseChannelsSeconds() * 1000L, new DelayedTask.TickListener() {
                @Override
                public void onTick(int progress, Object... args) {
                    removeFragment();
                }
            });

            rootView.setOnTouchListener(touchListener);
            channelsList.setOnTouchListener(touchListener);
            programsList.setOnTouchListener(touchListener);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Starts the slide-out of every column as the view is torn down; hidePrograms is a no-op
        // when the guide is not shown.
        hideAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        CastActivity activity = (CastActivity) getActivity();
        // The system bars are hidden again when the panel is paused or leaves.
        activity.hideSystemBars();
        // Stops the countdown while paused; onResume schedules it again.
        if(timer != null) timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        CastActivity activity = (CastActivity) getActivity();
        // Makes the system bars transparent while the panel is in front, and onPause hides them
        // again.
        activity.setTransparentBars();

        restartTimer();
    }

    private void restartTimer() {
        // Every touch, key and click calls this, so the panel closes only after the configured
        // time passes with no interaction.
        if(timer != null) timer.schedule();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lists must be set up before tabs, because selectTab triggers loadChannels and the rows
        // it produces are delivered to the adapters and observers created here. The layout is set
        // last, sliding the columns in.
        setUpLists();
        setUpTabs();
        refreshLayout();
    }

    // Focuses the channel row at the position given in msg.what.
    Handler channelsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) channelsList.getLayoutManager();
            // If the row is not laid out yet, no view is found and focus stays where it is.
            View child = layoutManager.findViewByPosition(msg.what);
            if(child != null) requestFocusOn(child);
            return true;
        }
    });

    // Focuses the program row at the position given in msg.what.
    Handler programsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) programsList.getLayoutManager();
            // As with channels, a row that is off-screen or not yet laid out is skipped silently.
            View child = layoutManager.findViewByPosition(msg.what);
            if(child != null) requestFocusOn(child);
            return true;
        }
    });

}
