/*
 * Shows the on-screen controls for file playback as an overlay, with an info bar that slides down
 * from the top and a button bar that slides up from the bottom. Once playback is playing or
 * paused, a progress bar also appears. The host activity must implement PlayerControlsInterface:
 * onAttach stores it, onCreate reads the player and bar heights and builds a one-second
 * updateTimer, onCreateView wires views and the other two timers, and onViewCreated fills the info
 * bar and starts the slide-in. Seeks update the bar at once but reach the player only through the
 * 300 ms seekTimer, and updateTimer is paused in between. When auto-close is enabled,
 * hideControlsTimer removes the fragment, and touches, clicks and key presses all reschedule it.
 */
package app.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import app.core.DelayedTask;
import app.core.RepeatTimer;

import app.epg2.PlaylistChannel;

import app.callback.ValueCallback;

import app.cast.CastActivity;

import app.util.ChipHelper;
import app.util.TimeRangeFormatter;
import app.util.DeviceUtils;
import app.util.VideoIntentLauncher;

import app.iptv.prefs.AppSettings;

import dialogs.PlayerChooserDialog;

import app.res.DrawableLoader;

import media.player.BasePlayer;
import media.player.ScaleMode;

/**
 * This fragment is the single click listener for every button in the layout and for the root view,
 * and onClick tells them apart by view id.
 */
public class FilePlayerControlsFragment extends KeySeekHandler implements View.OnClickListener {

    private View infoContainer;
    private View controlsContainer;
    private View progressContainer;

    /**
     * These are pixel sizes read in onCreate and used as slide offsets: infoHeight is the top
     * bar's height, controlsHeight is twice the base padding plus one action size, and
     * progressHeight is how far the progress bar moves as it fades.
     */
    private int infoHeight;
    private int controlsHeight;
    private int progressHeight;

    private PlayerControlsInterface playerInterface;
    private BasePlayer player;
    private SeekBar progressBar;
    private TextView channelNumber;
    private TextView channelName;
    private IconChannelView channelIcon;
    private TextView timeStart;
    private TextView timeEnd;
    /**
     * This flag is true while the seek bar has focus, and it is set only by the seek bar's focus
     * listener. While it is set, updateTimer leaves the bar alone, and D-pad left/right and
     * rewind/fast-forward seek instead of being passed on.
     */
    private boolean progressFocused;
    private TextView programTitle;
    private TextView daySystem;
    private TextView signState;
    private ImageView playPauseButton;
    private ImageView bookmarksButton;
    private RepeatTimer updateTimer;
    private DelayedTask seekTimer;
    private View rootView;
    private View programInfoContainer;
    /**
     * This stays null when the auto-close setting is zero or less, which is why every use of it
     * checks for null first.
     */
    private DelayedTask hideControlsTimer;

    /**
     * This restarts the auto-close countdown and returns false so the touch is not consumed. It is
     * attached to the root view only when auto-close is enabled.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            restartHideTimer();
            return false;
        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            animateBackgroundAlpha(view, focus);
        }
    };

    /**
     * This fades the background alpha from 0 to 255 on focus gain and from 255 to 0 on loss, over
     * 450 ms, writing the alpha on every animation frame. Views with no background are skipped,
     * because the update listener would otherwise dereference a null drawable.
     */
    private void animateBackgroundAlpha(final View target, final boolean focus) {

        if (target.getBackground() == null) {
            return;
        }

        target.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(focus ? 0 : 255, focus ? 255 : 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(450);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                target.getBackground().setAlpha((int) value);
            }
        });
        animator.start();
    }

    /**
     * This slides the info bar up by its own height and the button bar down to the screen height
     * over 300 ms, after starting the progress fade-out. It is run from onDestroyView.
     */
    private void hideControls() {
        hideProgress();
        infoContainer.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .translationY(-infoHeight).start();

        controlsContainer.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .translationY(DeviceUtils.getScreenHeight()).start();
    }

    /**
     * Touches, clicks, key presses, user seeks and onResume all call this, so any interaction
     * starts the auto-close delay over. It does nothing when auto-close is off.
     */
    private void restartHideTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.schedule();
        }
    }

    /**
     * This acts only when the container is fully visible (alpha 1), so it never stacks a second
     * slide-down on a container that is already hidden or fading. It moves the bar down by
     * progressHeight while fading it to 0.
     */
    private void hideProgress() {

        if (progressContainer.getAlpha() != 1f) {
            return;
        }

        progressContainer.clearAnimation();
        progressContainer.animate()
                .setDuration(150)
                .translationYBy(progressHeight)
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator()).start();
    }


    /**
     * Puts both bars at their off-screen start positions and then animates them in. When the
     * bottom bar arrives, refreshState runs, which fills in the progress bar and the play/pause icon.
     */
    private void showControls() {
        // The bars are placed off-screen before animating so each slide-in starts from a known
        // spot. For example, with a screen height of 1080 and a controlsHeight of 80, the button
        // bar starts at 1080 and stops at 1000, flush with the bottom edge.
        int screenHeight = DeviceUtils.getScreenHeight();
        infoContainer.setTranslationY(-infoHeight);
        controlsContainer.setTranslationY(screenHeight);

        infoContainer.animate()
                .setDuration(300)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        controlsContainer.animate()
                .setDuration(300)
                .translationY(screenHeight - controlsHeight)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(FilePlayerControlsFragment.this::refreshState)
                .start();
    }

    /**
     * This relies on onAttach having run first to set playerInterface. The player captured here is
     * used for the state checks, while position and duration are fetched from playerInterface
     * again on each call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        player = playerInterface.getPlayer();
        infoHeight = context.getResources().getDimensionPixelOffset(R.dimen.player_info_height);
        controlsHeight = context.getResources().getDimensionPixelOffset(R.dimen.lmp_base_padding_view) * 2 +
                context.getResources().getDimensionPixelOffset(R.dimen.lmp_player_action_size);
        progressHeight = context.getResources().getDimensionPixelOffset(R.dimen.player_controls_progress_height);


        // This timer ticks every 1000 ms. On each tick while the bar is not focused, it moves the
        // thumb and the elapsed-time label. Once the position is no longer below the duration, the
        // host is asked to play the next item, and the activity finishes if playNext returns
        // false.
        updateTimer = new RepeatTimer(1000L, new RepeatTimer.RepeatListener() {

            @Override
            public void onStart(long initTime) {
            }

            @Override
            public void onRepeat(long initTime, long currentTime, int count, Object[] args) {

                if (!progressFocused) {
                    long duration = getDuration();
                    long position = getPosition();
                    if (position < duration) {
                        // Progress uses the same units as getPosition, because refreshState sets
                        // the bar's maximum to getDuration.
                        progressBar.setProgress((int) position);
                        timeStart.setText(TimeRangeFormatter.formatDuration(position));
                    } else if (!playerInterface.playNext(true)) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onStopped(long initTime, long currentTime, int count) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast fails and a
            // ClassCastException with a descriptive message is thrown instead.
            playerInterface = (PlayerControlsInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentPlayerControlsInterface");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_controls, null);

        infoContainer = rootView.findViewById(R.id.container_info);
        controlsContainer = rootView.findViewById(R.id.container_controls);
        progressContainer = rootView.findViewById(R.id.container_progress);
        programInfoContainer = rootView.findViewById(R.id.program_info_container);
        channelNumber = (TextView) rootView.findViewById(R.id.number_channel);
        channelName = (TextView) rootView.findViewById(R.id.name_channel);
        channelIcon = (IconChannelView) rootView.findViewById(R.id.icon_channel);
        programTitle = (TextView) rootView.findViewById(R.id.program_title);
        TextView programDescription = (TextView) rootView.findViewById(R.id.program_description);
        daySystem = (TextView) rootView.findViewById(R.id.daysystem);
        signState = (TextView) rootView.findViewById(R.id.sign_state);
        String playerName = playerInterface.getPlayer().getSource();
        TextView signPlayerName = (TextView) rootView.findViewById(R.id.sign_playername);
        int orientation = DeviceUtils.getOrientation(getActivity());
        // With orientation 2 the player's full source name is shown; otherwise only its first
        // character is shown.
        playerName = orientation == 2 ? playerName : playerName.substring(0, 1);
        signPlayerName.setText(playerName);
        progressBar = (SeekBar) rootView.findViewById(R.id.progress);
        timeStart = (TextView) rootView.findViewById(R.id.time_start);
        timeEnd = (TextView) rootView.findViewById(R.id.time_end);
        View channelPrevious = rootView.findViewById(R.id.channel_prev);
        View channelNext = rootView.findViewById(R.id.channel_next);
        View live = rootView.findViewById(R.id.live);
        // The previous-channel, next-channel and live buttons are always hidden in these controls.
        channelPrevious.setVisibility(View.GONE);
        channelNext.setVisibility(View.GONE);
        live.setVisibility(View.GONE);
        playPauseButton = (ImageView) rootView.findViewById(R.id.playpause);
        bookmarksButton = (ImageView) rootView.findViewById(R.id.bookmarks_local);
        View playlist = rootView.findViewById(R.id.playlist);
        View aspectRatio = rootView.findViewById(R.id.aspect);
        final View audioTracks = rootView.findViewById(R.id.tracks_audio);
        final View videoTracks = rootView.findViewById(R.id.tracks_video);
        final View textTracks = rootView.findViewById(R.id.tracks_text);
        final View info = rootView.findViewById(R.id.info);
        final View external = rootView.findViewById(R.id.player_external);

        playPauseButton.setOnFocusChangeListener(focusListener);
        bookmarksButton.setOnFocusChangeListener(focusListener);
        playlist.setOnFocusChangeListener(focusListener);
        aspectRatio.setOnFocusChangeListener(focusListener);
        audioTracks.setOnFocusChangeListener(focusListener);
        videoTracks.setOnFocusChangeListener(focusListener);
        textTracks.setOnFocusChangeListener(focusListener);
        info.setOnFocusChangeListener(focusListener);
        external.setOnFocusChangeListener(focusListener);

        // This null check guards only the four visibility lines below; the other code uses player
        // directly.
        final boolean hasPlayer = player != null;

        audioTracks.setVisibility(hasPlayer && player.canPause() ? View.VISIBLE : View.GONE);
        videoTracks.setVisibility(hasPlayer && player.hasVideo() ? View.VISIBLE : View.GONE);
        textTracks.setVisibility(hasPlayer && player.isBuffering() ? View.VISIBLE : View.GONE);
        info.setVisibility(hasPlayer && player.canSeek() ? View.VISIBLE : View.GONE);

        // Listen for button clicks
        playPauseButton.setOnClickListener(this);
        bookmarksButton.setOnClickListener(this);
        playlist.setOnClickListener(this);
        aspectRatio.setOnClickListener(this);
        audioTracks.setOnClickListener(this);
        videoTracks.setOnClickListener(this);
        textTracks.setOnClickListener(this);
        info.setOnClickListener(this);
        external.setOnClickListener(this);
        // A click on the root, outside any button, closes the controls through onClick.
        rootView.findViewById(R.id.root).setOnClickListener(this);


        //Progress
        timeStart.setTextColor(getResources().getColor(R.color.player_selected_highlight));
        Drawable thumb = ContextCompat.getDrawable(getActivity(), R.drawable.player_seekbar_thumb);
        progressBar.setThumb(thumb);
        // The bounds are set to the drawable's intrinsic size after setThumb.
        thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());

        // The seek bar is made focusable, including in touch mode, so the D-pad can land on it;
        // its focus listener keeps progressFocused in step.
        progressBar.setFocusable(true);
        progressBar.setFocusableInTouchMode(true);
        progressBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                progressFocused = hasFocus;
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                // Only user changes trigger a seek. seekTo itself calls setProgress, and
                // updateTimer does too, so without this check those programmatic updates would
                // schedule seeks of their own.
                if (byUser) {
                    restartHideTimer();
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Periodic updates stop while a finger drags the thumb, so the timer does not pull
                // the thumb back. They resume when the finger lifts.
                updateTimer.stop();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateTimer.start();
            }
        });

        if (AppSettings.getAutoCloseControlsSeconds() > 0) {
            // The setting is in seconds and is converted to milliseconds, so a value of 5 becomes
            // 5000 ms. When the countdown fires, the fragment is removed rather than just hidden.
            hideControlsTimer = new DelayedTask(AppSettings.getAutoCloseControlsSeconds() * 1000L, new DelayedTask.TickListener() {
                @Override
                public void onTick(int tick, Object[] args) {
                    removeFragment();
                }
            });

            rootView.setOnTouchListener(touchListener);
        }

        // This runs 300 ms after seekTo schedules it. It reads the target from data[0] as a Long,
        // which is the boxed long that seekTo packs, then restarts updateTimer, which seekTo had
        // stopped.
        seekTimer = new DelayedTask(300, new DelayedTask.TickListener() {
            @Override
            public void onTick(int iteration, Object[] data) {
                player.seekTo((Long) data[0]);
                updateTimer.start();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers are halted here so that neither a pending seek nor a periodic update runs
        // after the view is destroyed.
        hideControls();
        seekTimer.cancel();
        updateTimer.stop();
    }

    /**
     * This updates the thumb and the elapsed-time label right away but leaves the player seek to
     * seekTimer. updateTimer is stopped first so a tick cannot overwrite the chosen position
     * before the seek happens.
     */
    public void seekTo(long position) {
        updateTimer.stop();
        progressBar.setProgress((int) position);
        timeStart.setText(TimeRangeFormatter.formatDuration(position));
        seekTimer.scheduleWithArgs(new Object[]{position});
    }

    public PlaylistChannel getCurrentItem() {
        return playerInterface.getListener().getSelectedChannel();
    }

    public long getPosition() {
        return playerInterface.getPlayer().getPosition();
    }

    public long getDuration() {
        return playerInterface.getPlayer().getDuration();
    }

    /**
     * The channel icon is shown only when the channel has an icon URL, and it is tinted when the
     * view model reports the channel as locked. The display name goes into the title and the
     * channel-name view is hidden. The weekday label and bookmark icon update even when no channel
     * is selected, and the bookmark refresh is not a toggle.
     */
    public void updateInfoViews() {

        PlaylistChannel channel = getCurrentItem();
        if (channel != null) {

            final boolean noIcon = TextUtils.isEmpty(channel.getIconUrl());

            if (!noIcon) {
                channelIcon.setChannel(channel.getDisplayName(), channel.getIconUrl());
                channelIcon.setTintEnabled(playerInterface.getListener().isLocked());
                channelIcon.invalidate();
            } else {
                channelIcon.setVisibility(View.GONE);
            }

            programTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.player_info_title_text));

            ChipHelper.setTextOrHide(programTitle, channel.getDisplayName());
            programInfoContainer.animate()
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1f).start();

            channelName.setVisibility(View.GONE);
            channelNumber.setText(String.valueOf(channel.channelNumber));
        }
        daySystem.setText(TimeRangeFormatter.formatWeekdayName(BaseApplication.now()).toUpperCase());
        updateBookmark(false);
    }

    /**
     * When called is true, this flips the channel's local bookmark and saves it asynchronously
     * before redrawing. When false, it only redraws the icon. Nothing happens if the fragment is
     * detached or there is no selected channel.
     */
    private void updateBookmark(boolean called) {

        PlaylistChannel channel = getCurrentItem();
        if (!isAdded() || channel == null) {
            return;
        }

        if (called) {
            channel.bookmarkedLocal = !channel.bookmarkedLocal;
            channel.saveAsync();
        }
        bookmarksButton.setImageDrawable(DrawableLoader.getDrawable(getActivity(), channel.bookmarkedLocal ? R.drawable.ic_player_action_bookmarks_on : R.drawable.ic_player_action_bookmarks_off));
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {

        // Every key press while the fragment is added resets auto-close, even keys that are not
        // handled here.
        if (isAdded() && event.getAction() == KeyEvent.ACTION_DOWN) {

            restartHideTimer();
            boolean handled = false;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (progressFocused) {
                        // The step comes from computeSeekStep using the key's repeat count and the
                        // bar's maximum, and the result is clamped at 0. For example, progress
                        // 5000 with a step of 10000 gives -5000, so the seek goes to 0.
                        int newPosition = progressBar.getProgress() - computeSeekStep(event.getRepeatCount(), progressBar.getMax());
                        seekTo(newPosition >= 0 ? newPosition : 0);
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (progressFocused) {
                        int newPosition = progressBar.getProgress() + computeSeekStep(event.getRepeatCount(), progressBar.getMax());
                        // This is clamped at the bar's maximum. For example, with a max of 60000,
                        // progress 55000 and a step of 10000, the result 65000 becomes 60000.
                        seekTo(newPosition > progressBar.getMax() ? progressBar.getMax() : newPosition);
                        handled = true;
                    }
                    break;
            }

            // Returning false leaves the key to the caller, which is what happens for D-pad keys
            // while the seek bar does not have focus.
            return handled;
        }
        return false;
    }

    @Override
    public void refreshState() {

        if (player.isPlaying() || player.isPaused()) {

            showProgress();
            signState.setText(R.string.file);
            signState.setVisibility(View.VISIBLE);
            timeStart.setText(TimeRangeFormatter.formatDuration(getPosition()));
            timeEnd.setText(TimeRangeFormatter.formatDuration(getDuration()));
            progressBar.setMax((int) getDuration());

            updateTimer.trigger();
        }
        playPauseButton.setImageDrawable(DrawableLoader.getDrawable(getActivity(), player.isPlayingOrLoading() ? R.drawable.ic_player_action_pause : R.drawable.ic_player_action_play));
    }

    /**
     * This mirrors hideProgress and acts only when the container is fully transparent. It places
     * the bar at the top edge of the button bar, then raises it by progressHeight while fading it
     * in; for example, with 1080, 80 and 40 it goes from 1000 to 960.
     */
    private void showProgress() {
        if (progressContainer.getAlpha() != 0f) {
            return;
        }

        progressContainer.clearAnimation();
        progressContainer.setTranslationY(DeviceUtils.getScreenHeight() - controlsHeight);

        progressContainer.animate()
                .setDuration(150)
                .translationYBy(-progressHeight)
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator()).start();
    }


    @Override
    public void onResume() {
        super.onResume();
        ((CastActivity) getActivity()).setTransparentBars();
        restartHideTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CastActivity) getActivity()).hideSystemBars();
        // Auto-close is cancelled while the fragment is paused, so the fragment is not removed in
        // the background. onResume schedules it again.
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The info is filled in before the slide-in starts, and refreshState runs when the button
        // bar arrives.
        updateInfoViews();
        showControls();
    }


    @Override
    public void onClick(View view) {

        restartHideTimer();

        switch (view.getId()) {

            case R.id.root:
                removeFragment();
                break;

            case R.id.playpause:
                // If the host reports playing or loading, the player is paused; otherwise
                // resetPlayer is called on it.
                if (playerInterface.isPlayingOrLoading()) {
                    playerInterface.getPlayer().pause();
                } else {
                    playerInterface.getPlayer().resetPlayer();
                }
                break;

            case R.id.playlist:
                playerInterface.openPlaylist();
                break;

            case R.id.bookmarks_local:
                updateBookmark(true);
                break;

            case R.id.info:
                playerInterface.showInfo();
                break;

            case R.id.player_external:
                final Activity activity = getActivity();
                PlayerChooserDialog.showExternalOnly(activity, activity.getString(R.string.player_video_play_through), new ValueCallback() {
                    @Override
                    public void onValue(Object value) {

                        PlayerViewModel listener = playerInterface.getListener();
                        PlaylistChannel selected = listener.getSelectedChannel();
                        // With no selected channel, the chosen external player is not launched.
                        if (selected == null) {
                            return;
                        }

                        PlaybackClock clock = listener.getPlaybackClock();
                        // During catchup playback, the URL is the catch-up URL for the current
                        // program and elapsed time. Otherwise it is the channel's stream URL.
                        String url = listener.isPlaybackCatchup() ? selected.buildCatchupUrl(clock.getProgram(), clock.elapsed()) : selected.getStreamUrl();
                        // The value returned by the chooser is passed on as a String to identify
                        // the external player.
                        VideoIntentLauncher.openWithPlayer(activity, (String) value, url, R.string.player_error);
                    }
                });
                break;

            case R.id.aspect:

                // The dialog opens with the current scale mode selected. A choice is applied to
                // the player and saved on the selected channel. The fragment is removed right
                // after the dialog is shown, without waiting for the choice.
                BasePlayer.showScaleModeDialog(getActivity(), getString(R.string.lmp_aspect), player.getScaleMode(), new BasePlayer.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(int choiceIndex, String choiceText) {

                        ScaleMode mode = ScaleMode.fromIndex(choiceIndex);
                        player.setScaleMode(mode);

                        PlaylistChannel selected = playerInterface.getListener().getSelectedChannel();
                        if (selected != null) {
                            selected.setAspect(mode);
                            selected.saveAsync();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                removeFragment();
                break;

            case R.id.tracks_audio:
                player.attachView(getActivity());
                break;

            case R.id.tracks_video:
                player.release(getActivity());
                break;

            case R.id.tracks_text:
                player.initPlayer(getActivity());
                break;
        }
    }

    public static FilePlayerControlsFragment newInstance(int mode) {
        return new FilePlayerControlsFragment();
    }
}
