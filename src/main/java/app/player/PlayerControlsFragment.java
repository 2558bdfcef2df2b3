/*
 * Shows the on-screen player controls as an overlay fragment: a channel header slides down from
 * the top and a controls row slides up from the bottom, with optional progress-bar and
 * previous/next programme blocks stacked above the row. The host activity, cast to
 * PlayerControlsInterface in onAttach, and its view model from getListener() supply the channel,
 * EPG data, playback clock and programme window, and carry out the playback actions that clicks
 * and D-pad keys request. The lifecycle order matters: onAttach sets mListener, onCreate reads the
 * player and pixel sizes and builds progressTimer, onCreateView binds the views, and onViewCreated
 * fills the header and starts the slide-in. EPG observation begins only when the slide-in ends.
 * After that, EPG changes, a one-second progress tick and an optional auto-close countdown keep
 * the overlay current until it is removed.
 */
package app.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import app.core.DelayedTask;
import app.core.RepeatTimer;

import app.epg.cache.EpgByChannel;
import app.epg.cache.ProgramWindow;

import app.epg2.PlaylistChannel;
import app.epg2.Program;

import app.callback.ValueCallback;

import app.cast.CastActivity;

import dialogs.PlayerChooserDialog;

import app.util.TimeRangeFormatter;
import app.util.DeviceUtils;
import app.util.VideoIntentLauncher;
import app.util.ChipHelper;

import app.iptv.prefs.AppSettings;

import media.player.BasePlayer;
import media.player.ScaleMode;

import app.lifecycle.bridge.ValueConsumer;

import app.res.DrawableLoader;

/**
 * Also acts as a key handler: onKeyDown and refreshState override members of KeySeekHandler, and
 * computeSeekStep comes from that parent.
 */
public class PlayerControlsFragment extends KeySeekHandler implements View.OnClickListener {

    /**
     * Host activity, assigned in onAttach and used from onCreate onward; every access to the view
     * model goes through getListener() on it.
     */
    private PlayerControlsInterface mListener;

    private View mControlsView;
    private View mContainer;
    private View mContainerProgress;
    private View mContainerInfo;

    private TextView tv_number, tv_name, tv_ptitle, tv_pdesc, tv_day, tv_days;
    private TextView tv_pdetal;
    private View mChannelPrev, mChannelNext;
    private View m_ProgramDetal;
    private View mProgramInfo;

    private View mContainerCatchup;
    private TextView mTvPrevTime, mTvPrevTitle, mTvNextTime, mTvNextTitle;
    private View mContainerPrev, mContainerNext;
    private View mPrevTimeSign, mNextTimeSign;

    private ImageView mPlaypause;
    private View live;
    private ImageView mBookmarks;
    private SeekBar prog;
    private TextView time_end, time_start, time_play;
    private IconChannelView mIcon;

    /**
     * Pixel sizes read from dimension resources in onCreate. The slide and fade animations use
     * them as translationY offsets to stack the controls row, progress bar and catchup block from
     * the screen bottom upward.
     */
    private int controlsHeight;
    private int infoHeight;
    private int catchupBlockHeight;
    private int progressHeight;

    /**
     * Stays null when the auto-close setting is zero or negative, so every use goes through a null
     * check.
     */
    private DelayedTask hideTimer = null;
    private RepeatTimer progressTimer;
    /**
     * True while the seek bar has focus. The progress tick then leaves the bar alone, and D-pad
     * left/right move it instead of moving focus.
     */
    private boolean progressFocused;

    /**
     * Last channel whose icon was drawn by updateChannelView, so the icon is redrawn only when the
     * channel really changes.
     */
    private PlaylistChannel channel;
    /**
     * Last programme handled by onChannelChanged; its time range decides whether the programme
     * area must be reloaded.
     */
    private Program programme;
    private BasePlayer bplayer;

    public PlayerControlsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's root.
        mControlsView = inflater.inflate(R.layout.fragment_player_controls, null);
        mContainerInfo = mControlsView.findViewById(R.id.container_info);
        mContainer = mControlsView.findViewById(R.id.container_controls);
        mContainerProgress = mControlsView.findViewById(R.id.container_progress);
        mProgramInfo = mControlsView.findViewById(R.id.program_info_container);

        tv_number = mControlsView.findViewById(R.id.number_channel);
        tv_name = mControlsView.findViewById(R.id.name_channel);
        mIcon = mControlsView.findViewById(R.id.icon_channel);
        tv_ptitle = mControlsView.findViewById(R.id.program_title);
        tv_pdesc = mControlsView.findViewById(R.id.program_description);
        tv_day = mControlsView.findViewById(R.id.daysystem);
        tv_days = mControlsView.findViewById(R.id.sign_state);
        // Landscape shows the whole source name; any other orientation shows only its first
        // character, e.g. "Native" becomes "N".
        String p = this.mListener.getPlayer().getSource();
        TextView play = mControlsView.findViewById(R.id.sign_playername);
        if(DeviceUtils.getOrientation(getActivity())== Configuration.ORIENTATION_LANDSCAPE){
            play.setText(p);
        } else play.setText(p.substring(0,1));

        m_ProgramDetal = mControlsView.findViewById(R.id.container_detal);
        tv_pdetal = mControlsView.findViewById(R.id.program_detal);

        mContainerCatchup = mControlsView.findViewById(R.id.container_catchup);

        mContainerPrev = mControlsView.findViewById(R.id.container_catchup_prev);
        mTvPrevTime = mControlsView.findViewById(R.id.catchup_prev_time);
        mTvPrevTitle = mControlsView.findViewById(R.id.catchup_prev_title);
        mPrevTimeSign = mControlsView.findViewById(R.id.catchup_prev_time_sign);

        mContainerNext = mControlsView.findViewById(R.id.container_catchup_next);
        mTvNextTime = mControlsView.findViewById(R.id.catchup_next_time);
        mTvNextTitle = mControlsView.findViewById(R.id.catchup_next_title);
        mNextTimeSign = mControlsView.findViewById(R.id.catchup_next_time_sign);

        prog = mControlsView.findViewById(R.id.progress);
        time_start = mControlsView.findViewById(R.id.time_start);
        time_end = mControlsView.findViewById(R.id.time_end);
        time_play = mControlsView.findViewById(R.id.time_play);

        live = mControlsView.findViewById(R.id.live);
        mPlaypause = mControlsView.findViewById(R.id.playpause);

        mBookmarks = mControlsView.findViewById(R.id.bookmarks_local);

        mChannelPrev = mControlsView.findViewById(R.id.channel_prev);
        mChannelNext = mControlsView.findViewById(R.id.channel_next);

        View vTrackAudio = mControlsView.findViewById(R.id.tracks_audio);
        View vTrackVideo = mControlsView.findViewById(R.id.tracks_video);
        View vTracksText =mControlsView.findViewById(R.id.tracks_text);
        View vInfo = mControlsView.findViewById(R.id.info);

        live.setOnFocusChangeListener(focusListener);
        mPlaypause.setOnFocusChangeListener(focusListener);
        mBookmarks.setOnFocusChangeListener(focusListener);
        mChannelPrev.setOnFocusChangeListener(focusListener);
        mChannelNext.setOnFocusChangeListener(focusListener);
        mControlsView.findViewById(R.id.playlist).setOnFocusChangeListener(focusListener);
        mControlsView.findViewById(R.id.aspect).setOnFocusChangeListener(focusListener);
        vTrackAudio.setOnFocusChangeListener(focusListener);
        vTrackVideo.setOnFocusChangeListener(focusListener);
        vTracksText.setOnFocusChangeListener(focusListener);
        vInfo.setOnFocusChangeListener(focusListener);
        mControlsView.findViewById(R.id.player_external).setOnFocusChangeListener(focusListener);

        // Each of these four buttons is shown only when bplayer is non-null and the matching check
        // on it returns true. bplayer was set in onCreate, which runs before this method.
        vTrackAudio.setVisibility(!(bplayer == null || !bplayer.canPause()) ? View.VISIBLE : View.GONE);
        vTrackVideo.setVisibility(!(bplayer == null || !bplayer.hasVideo()) ? View.VISIBLE : View.GONE);
        vTracksText.setVisibility(!(bplayer == null || !bplayer.isBuffering()) ? View.VISIBLE : View.GONE);
        vInfo.setVisibility(!(bplayer == null || !bplayer.canSeek()) ? View.VISIBLE : View.GONE);

        live.setOnClickListener(this);
        mPlaypause.setOnClickListener(this);
        mBookmarks.setOnClickListener(this);
        mChannelPrev.setOnClickListener(this);
        mChannelNext.setOnClickListener(this);
        mControlsView.findViewById(R.id.playlist).setOnClickListener(this);
        mControlsView.findViewById(R.id.aspect).setOnClickListener(this);
        mControlsView.findViewById(R.id.tracks_audio).setOnClickListener(this);
        mControlsView.findViewById(R.id.tracks_video).setOnClickListener(this);
        mControlsView.findViewById(R.id.tracks_text).setOnClickListener(this);
        mControlsView.findViewById(R.id.info).setOnClickListener(this);
        mControlsView.findViewById(R.id.player_external).setOnClickListener(this);
        mControlsView.findViewById(R.id.root).setOnClickListener(this);

        mContainerPrev.setOnClickListener(this);
        mContainerNext.setOnClickListener(this);

        // Returning true consumes the touch whenever seeking is not allowed, so the bar cannot be
        // dragged; when seeking is allowed the SeekBar handles the touch itself.
        prog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canSeek();
            }
        });
        // Tracks focus so the timer and key handler know whether the user is working the bar.
        prog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                progressFocused = hasFocus;
            }
        });
        prog.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    resetHideTimer();
                    seekTo(progress);
                }
                Program pr = mListener.getListener().getPlaybackClock().getProgram();
                if (pr != null) {
                    time_play.setText(PlaybackClock.buildLabel(getActivity(),
                            pr.startTime+ progress,
                            pr.getDurationMillis()- progress,
                            seekBar.getMax()));
                }
                // Called after every progress change, whether it came from the user or from the
                // timer.
                progressTimer.start();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The setting is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 5 becomes 5000.
        if (AppSettings.getAutoCloseControlsSeconds() > 0) {
            hideTimer = new DelayedTask(AppSettings
                    .getAutoCloseControlsSeconds() * 1000L, new DelayedTask.TickListener() {
                @Override
                public void onTick(int i, Object[] name) {

                    // When the countdown expires the whole overlay is removed.
                    removeFragment();

                }
            });
            // The root touch listener is installed only when a countdown exists, since its only
            // job is to restart it.
            mControlsView.setOnTouchListener(rootTouchListener);
        }

        return mControlsView;
    }

    /**
     * Restarts the auto-close countdown from its full length; it does nothing when auto-close is
     * disabled.
     */
    private void resetHideTimer() {
        if (hideTimer != null) {
            hideTimer.schedule();
        }
    }

    View.OnTouchListener rootTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            resetHideTimer();
            // Returning false lets the touch continue to the views underneath, so any touch
            // extends the countdown without blocking clicks.
            return false;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Previous/next channel buttons make no sense with a single channel, so they are removed
        // from layout.
        if (PlayerStateHolder.hasSingleChannel()) {
            mChannelPrev.setVisibility(View.GONE);
            mChannelNext.setVisibility(View.GONE);
        }
        refreshAll();
        // Reads the EPG value once so the icon is drawn before observeProgram starts delivering
        // updates.
        EpgByChannel chan = mListener.getListener().getHelper().getEpgLiveData().getValue();
        updateChannelView(chan);
        slideInControls();
    }

    /**
     * The header starts one infoHeight above its place and the controls row starts a full screen
     * height down. The row then animates to screenHeight - controlsHeight; e.g. 1080 - 200 = 880,
     * which leaves only the row visible. Observation of EPG data starts in the end action, so
     * programme loading does not begin mid-slide.
     */
    private void slideInControls() {
        int height = DeviceUtils.getScreenHeight();
        mContainerInfo.setTranslationY(-infoHeight);
        mContainer.setTranslationY(height);

        mContainerInfo.animate()
                .setDuration(300)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        mContainer.animate()
                .setDuration(300)
                .translationY(height - controlsHeight)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::observeProgram)
                .start();
    }

    /**
     * Reverses the slide-in: the child blocks fade out first, then the header moves up and the row
     * moves off the bottom. It is called from onDestroyView.
     */
    private void hideControls() {
        hideDetail();
        hideCatchup();
        hideProgress();

        mContainerInfo.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .translationY(-infoHeight)
                .start();

        mContainer.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .translationY(DeviceUtils.getScreenHeight())
                .start();
    }

    /**
     * Alpha 0 acts as the hidden flag, so a second call while shown does nothing. The block is
     * placed just above the controls row and progress bar, then rises by its own height while
     * fading in. E.g. with 1080 - 200 - 60 = 820 it ends at 820 - catchupBlockHeight.
     */
    private void showCatchup() {
        if (mContainerCatchup.getAlpha() == 0f) {
            mContainerCatchup.clearAnimation();
            mContainerCatchup.setTranslationY(DeviceUtils.getScreenHeight() - controlsHeight - progressHeight);
            mContainerCatchup.animate()
                    .setDuration(150)
                    .translationYBy(-catchupBlockHeight)
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Alpha 1 acts as the shown flag. The end action hides the progress bar too, so both blocks
     * leave one after the other.
     */
    private void hideCatchup() {
        if (mContainerCatchup.getAlpha() == 1f) {
            mContainerCatchup.clearAnimation();
            mContainerCatchup.animate()
                    .setDuration(150)
                    .translationYBy(catchupBlockHeight)
                    .alpha(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(this::hideProgress)
                    .start();
        }
    }

    /**
     * Starts the bar right above the controls row at screenHeight - controlsHeight, then lifts it
     * by progressHeight while fading in; alpha 0 is the hidden flag.
     */
    private void showProgressBar() {
        if (mContainerProgress.getAlpha() == 0f) {
            mContainerProgress.clearAnimation();
            mContainerProgress.setTranslationY(DeviceUtils.getScreenHeight() - controlsHeight);
            mContainerProgress.animate()
                    .setDuration(150)
                    .translationYBy(-progressHeight)
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Only acts when fully shown; it drops the bar by its height and fades it out.
     */
    private void hideProgress() {
        if (mContainerProgress.getAlpha() == 1f) {
            mContainerProgress.clearAnimation();
            mContainerProgress.animate()
                    .setDuration(150)
                    .translationYBy(progressHeight)
                    .alpha(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Fades the detail line in only when it is fully transparent, so repeated calls do not restart
     * the fade.
     */
    private void showDetail() {
        if (m_ProgramDetal.getAlpha() == 0f) {
            m_ProgramDetal.clearAnimation();
            m_ProgramDetal.animate()
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1f)
                    .start();
        }
    }

    private void hideDetail() {
        if (m_ProgramDetal.getAlpha() == 1f) {
            m_ProgramDetal.clearAnimation();
            m_ProgramDetal.animate()
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(0f)
                    .start();
        }
    }

    /**
     * A catchup block gets a click listener and focus only when its programme can be played. Focus
     * in touch mode stays off so touching it fires a click instead of first taking focus.
     */
    private void setupFocusable(View view, boolean focusable) {
        if (focusable) {
            view.setOnClickListener(this);
        } else {
            view.setOnClickListener(null);
        }
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(false);
    }

    /**
     * A null window makes updateProgram hide every programme-related block and stop the progress
     * timer.
     */
    private void clearProgram() {
        updateProgram(null);
    }

    /**
     * Used when no EPG window is available. It builds a window from the position, the channel's
     * getTimeSinceUse value and the current time, and makes its current programme the clock's
     * programme so progress and labels still work.
     */
    private void showProgramFallback(PlaylistChannel pch, long posTime) {
        ProgramWindow pst = ProgramWindow.createWindow(posTime,
                pch.getTimeSinceUse(),
                BaseApplication.now());
        PlaybackClock clock = mListener.getListener().getPlaybackClock();
        clock.setProgram(pst.current);
        updateProgram(pst);
    }

    /**
     * With an EPG id the window loads asynchronously. A null result leaves the display untouched,
     * and an empty window falls back to showProgramFallback. The channel is captured at call time,
     * so the fallback uses the channel that was current when the request started. Without an EPG
     * id the fallback runs at once.
     */
    public void loadCatchupProgram(long posTime) {
        PlaylistChannel pch = getCurrentChannel();
        Long epgid = mListener.getListener().getHelper().getCrossId(pch.channelId);
        if (epgid != null) {
            ProgramWindow.loadWindow(epgid, posTime, new ValueCallback() {
                @Override
                public void onValue(Object result) {
                    if (result != null) {
                        ProgramWindow var = (ProgramWindow) result;
                        if (!var.isEmpty()) {
                            updateProgram(var);
                        } else {
                            showProgramFallback(pch, posTime);
                        }
                    }
                }
            });
        } else {
            showProgramFallback(pch, posTime);
        }
    }

    /**
     * Repaints the header, then reruns the programme logic with the current EPG value; it is used
     * after any action that may change channel or playback mode.
     */
    private void refreshChannel() {
        PlayerViewModel model = mListener.getListener();
        refreshAll();
        EpgByChannel chan = model.getHelper().getEpgLiveData().getValue();
        onChannelChanged(chan);
    }

    /**
     * Stores the window in the view model first, because the catchup click handlers read it back
     * from there. The detail line shows the current programme's channelName when present. Each
     * previous/next block shows its time range and title, and is marked and made clickable only if
     * canWatch allows it. The catchup block and progress bar appear when at least one of the two
     * is visible. A null window hides all of them, hides the time label and stops the progress
     * timer.
     */
    private void updateProgram(ProgramWindow state) {
        PlayerViewModel vm = mListener.getListener();
        vm.setProgramWindow(state);
        if (state != null) {
            if (state.current != null && !TextUtils.isEmpty(state.current.channelName)) {
                tv_pdetal.setText(state.current.channelName);
                showDetail();
            } else {
                hideDetail();
            }
            if (state.previous != null) {
                mContainerPrev.setVisibility(View.VISIBLE);
                mTvPrevTime.setText(state.previous.getTimeRangeText());
                mTvPrevTitle.setText(state.previous.title);
                boolean canPlay = vm.canWatch(state.previous);
                mPrevTimeSign.setVisibility(canPlay ? View.VISIBLE : View.GONE);
                setupFocusable(mContainerPrev, canPlay);
            } else {
                mContainerPrev.setVisibility(View.GONE);
            }
            if (state.next != null) {
                mContainerNext.setVisibility(View.VISIBLE);
                mTvNextTime.setText(state.next.getTimeRangeText());
                mTvNextTitle.setText(state.next.title);
                boolean canPlay = vm.canWatch(state.next);
                mNextTimeSign.setVisibility(canPlay ? View.VISIBLE : View.GONE);
                setupFocusable(mContainerNext, canPlay);
            } else {
                mContainerNext.setVisibility(View.GONE);
            }
            if (mContainerNext.getVisibility() == View.VISIBLE || mContainerPrev.getVisibility() == View.VISIBLE) {
                mContainerCatchup.setVisibility(View.VISIBLE);
                showCatchup();
                showProgressBar();
            } else {
                mContainerCatchup.setVisibility(View.GONE);
                hideCatchup();
                hideProgress();
            }

            updateProgressBar(state.current);

        } else {
            hideDetail();
            hideCatchup();
            hideProgress();
            time_play.setVisibility(View.GONE);
            progressTimer.stop();
        }
    }

    private void updateProgressBar(Program pr) {
        // The drawable and resource calls below need an attached activity, so a detached fragment
        // is skipped.
        if (!isAdded()) {
            return;
        }
        FragmentActivity context = getActivity();

        // The thumb and focusability follow canSeek: the bar can take focus for D-pad seeking only
        // when navigation is allowed. Without a thumb it acts as a plain progress indicator.
        if (canSeek()) {
            Drawable thumb = ContextCompat.getDrawable(context, R.drawable.player_seekbar_thumb);
            prog.setThumb(thumb);
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
            prog.setFocusable(true);
            prog.setFocusableInTouchMode(true);
        } else {
            prog.setThumb(null);
            prog.setFocusable(false);
            prog.setFocusableInTouchMode(false);
        }

        // The start and end labels are left unchanged when there is no programme.
        if (pr != null) {
            time_start.setText(TimeRangeFormatter.formatTime(pr.startTime));
            time_end.setText(TimeRangeFormatter.formatTime(pr.endTime));
        }

        PlayerViewModel vm = mListener.getListener();
        PlaybackClock clock = vm.getPlaybackClock();
        // The bar range is the clock's duration; progress values are offsets within it, cast to
        // int like the max.
        prog.setMax((int) clock.duration());
        progressTimer.trigger();
    }

    /**
     * Draws the icon with the URL resolved against the EPG data, but only when the selected
     * channel differs from the last one drawn. It then records the channel, even a null one.
     */
    private void updateChannelView(EpgByChannel d) {
        updateClock();
        PlaylistChannel pc = getCurrentChannel();
        if (pc != null && !pc.isSameChannel(this.channel)) {
            mIcon.setChannel(pc.getDisplayName(), pc.resolveIconUrl(d));
            mIcon.invalidate();
        }
        channel = pc;
    }

    private void updateClock() {
        // Weekday name of the current time, upper-cased for the header.
        tv_day.setText(TimeRangeFormatter.formatWeekdayName(BaseApplication.now()).toUpperCase());
    }
    /**
     * Fills the header from the selected channel using the channel's own icon URL; the icon is
     * tinted while the view model reports a locked state. It always refreshes the weekday and
     * redraws the bookmark icon without changing the flag.
     */
    public void refreshAll() {
        PlaylistChannel pc = getCurrentChannel();
        if (pc != null) {
            mIcon.setChannel(pc.getDisplayName(), pc.getIconUrl());
            mIcon.setTintEnabled(this.mListener.getListener().isLocked());
            mIcon.invalidate();

            tv_number.setText(String.valueOf(pc.channelNumber));
            tv_name.setText(pc.getDisplayName());
            ChipHelper.enableMarquee(tv_name);
        }
        updateClock();
        toggleBookmark(false);
    }

    /**
     * With doToggle true it flips the local bookmark flag and saves it asynchronously; in either
     * case the icon is set to match the flag. It does nothing when detached or when no channel is
     * selected.
     */
    private void toggleBookmark(boolean doToggle) {
        PlaylistChannel channel = getCurrentChannel();
        if (isAdded() && channel != null) {
            if (doToggle) {
                channel.bookmarkedLocal = !channel.bookmarkedLocal;
                channel.saveAsync();
            }
            Drawable res = DrawableLoader.getDrawable(getActivity(), channel.bookmarkedLocal
                    ? R.drawable.ic_player_action_bookmarks_on
                    : R.drawable.ic_player_action_bookmarks_off);
            mBookmarks.setImageDrawable(res);
        }
    }

    /**
     * Fades the background alpha from 0 to 255 over 450 ms on focus gain, and from 255 to 0 on
     * focus loss. Views without a background are left alone. The animated float is cast to int
     * because Drawable alpha is an int from 0 to 255.
     */
    private void animateFocus(final View view, final boolean isFocused) {
        if (view.getBackground() != null) {
            view.clearAnimation();
            ValueAnimator animation = ValueAnimator.ofFloat(isFocused ? 0f : 255f, isFocused ? 255f : 0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(450);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float f = (float) animator.getAnimatedValue();
                    view.getBackground().setAlpha((int) f);
                }
            });
            animation.start();
        }
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            animateFocus(v, hasFocus);
        }
    };

    /**
     * The host activity must implement PlayerControlsInterface; otherwise attaching fails with a
     * ClassCastException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (PlayerControlsInterface) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentPlayerControlsInterface");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the auto-close countdown before the action runs.
        resetHideTimer();
        switch (v.getId()) {
            // Restarts the selected channel, then refreshes the header and programme for the new
            // state.
            case R.id.live:
                restartChannel();
                refreshChannel();
                break;
            case R.id.playpause:
                mListener.togglePlayback();
                break;
            case R.id.bookmarks_local:
                toggleBookmark(true);
                break;
            // The header is refreshed only when the host reports that it actually switched
            // channels.
            case R.id.channel_prev: {
                if (mListener.playPrevious(false)) {
                    refreshChannel();
                }
                break;
            }
            case R.id.channel_next: {
                if (mListener.playNext(false)) {
                    refreshChannel();
                }
                break;
            }
            case R.id.playlist:
                mListener.openPlaylist();
                break;
            // Opens the scale dialog with the current mode preselected. A choice is applied to the
            // player and saved on the selected channel; cancelling changes nothing.
            case R.id.aspect:
                BasePlayer.showScaleModeDialog(getActivity(), getString(R.string.lmp_aspect),
                        bplayer.getScaleMode(), new BasePlayer.ChoiceListener() {
                            @Override
                            public void onChoiceSelected(int index, String value) {
                                ScaleMode nam = ScaleMode.fromIndex(index);
                                bplayer.setScaleMode(nam);
                                PlaylistChannel pch = mListener.getListener().getSelectedChannel();
                                pch.setAspect(nam);
                                pch.saveAsync();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // the controls are toggled as well after opening the aspect dialog
                removeFragment();
                break;
            case R.id.tracks_audio:
                bplayer.attachView(getActivity());
                break;
            case R.id.tracks_video:
                bplayer.release(getActivity());
                break;
            case R.id.tracks_text:
                bplayer.initPlayer(getActivity());
                break;
            case R.id.info: {
                mListener.showInfo();
                break;
            }
            // Reads the window that updateProgram stored in the view model and starts the
            // neighbouring programme on the selected channel.
            case R.id.container_catchup_next: {
                ProgramWindow var = mListener.getListener().getProgramWindow();
                if (var != null && var.next != null) {
                    mListener.setItemWithState(mListener.getListener().getSelectedChannel(), var.next, false);
                    refreshChannel();
                }
                break;
            }
            case R.id.container_catchup_prev: {
                ProgramWindow var = mListener.getListener().getProgramWindow();
                if (var != null && var.previous != null) {
                    mListener.setItemWithState(mListener.getListener().getSelectedChannel(), var.previous, false);
                    refreshChannel();
                }
                break;
            }
            // The dialog returns the chosen external player as a String. Catchup playback hands
            // over a URL built from the clock's programme and elapsed time so the external player
            // starts at the same point; live playback hands over the plain stream URL.
            case R.id.player_external: {
                Activity activity = getActivity();
                PlayerChooserDialog.showExternalOnly(activity, activity.getString(R.string.player_video_play_through),
                        new ValueCallback() {
                            @Override
                            public void onValue(Object result) {
                                PlayerViewModel vm = mListener.getListener();
                                PlaylistChannel pc = vm.getSelectedChannel();
                                PlaybackClock clock = vm.getPlaybackClock();
                                String stream = vm.isPlaybackCatchup()
                                        ? pc.buildCatchupUrl(clock.getProgram(), clock.elapsed())
                                        : pc.getStreamUrl();

                                VideoIntentLauncher.openWithPlayer(activity, (String) result, stream,
                                        R.string.player_error);
                            }
                        });
            }
                break;

            // A click on the empty root area closes the overlay.
            case R.id.root: {
                removeFragment();
                break;

            }
            default:
                break;
        }

    }

    public PlaylistChannel getCurrentChannel() {
        PlayerViewModel vm = mListener.getListener();
        return vm.getSelectedChannel();
    }
    public boolean canSeek() {
        PlayerViewModel vm = mListener.getListener();
        return vm.canNavigate();
    }
    public void restartChannel() {
        mListener.setCurrentItem(getCurrentChannel(), false);
    }
    /**
     * Updates the status label and play icon first. It seeks only when a programme state exists
     * and isStartedBefore accepts the offset, and returns whether it seeked so callers move the
     * bar only on success.
     */
    public boolean seekTo(long progress) {
        refreshState();
        Program pr = mListener.getListener().getProgramState();
        if (pr != null && pr.isStartedBefore(progress)) {
            mListener.seekTo(progress);
            return true;
        }
        return false;
    }
    /**
     * Observation is tied to the view lifecycle owner, so it ends when the view is destroyed. This
     * method is run as the end action of slideInControls.
     */
    public void observeProgram(){
        mListener.getListener().getHelper().getEpgLiveData().observe(getViewLifecycleOwner(),
                new ValueConsumer<EpgByChannel>() {
                    @Override
                    public void accept(EpgByChannel ch) {
                        onChannelChanged(ch);
                    }
                });
    }

    /**
     * Live playback takes the channel's first EPG programme; catchup takes the view model's
     * programme state. The programme area is reloaded when none was known before or the time range
     * changed, so while no programme is known every call reloads. A null programme loads the
     * window at the playback position if it is inside the channel's catchup window, and clears it
     * otherwise. Programme info fades in only when a programme was found.
     */
    public void onChannelChanged(EpgByChannel d) {
        updateChannelView(d);
        Program newProgram;
        if (mListener.getListener().isPlaybackLive()) {
            PlayerViewModel vm = mListener.getListener();
            PlaylistChannel pc = getCurrentChannel();
            newProgram = vm.getHelper().getFirstProgram(pc.channelId);
        } else {
            newProgram = mListener.getListener().getProgramState();
        }
        if (programme == null || (programme != null && !programme.isSameRange(newProgram))) {
            if (mListener.getListener().isPlaybackLive()) {
                mListener.getListener().refreshProgram();
            }
            refreshState();
            boolean hasProgram = false;
            if (newProgram != null) {
                hasProgram = true;
                tv_ptitle.setText(newProgram.getTimeRangeText());
                tv_pdesc.setText(newProgram.title);
                loadCatchupProgram(newProgram.startTime);
            } else {
                long pos = mListener.getListener().getPosition();
                PlaylistChannel pc = getCurrentChannel();
                if (pc.isInCatchupWindow(pos)) {
                    loadCatchupProgram(pos);
                } else {
                    clearProgram();
                }
            }
            mProgramInfo.animate()
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(hasProgram ? 1f : 0f)
                    .start();
        }
        // Stored on every call, even a null one, so the next call compares against the latest
        // programme.
        this.programme = newProgram;
    }
    /**
     * The host must be a CastActivity. The countdown is cancelled so it cannot remove the fragment
     * while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((CastActivity)getActivity()).hideSystemBars();
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }
    /**
     * Restarts the countdown so a resumed overlay gets its full display time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((CastActivity)getActivity()).setTransparentBars();
        resetHideTimer();
    }
    /**
     * Relies on mListener from onAttach. The controls row is two paddings plus one action button,
     * e.g. 2×16 + 48 = 80 px. The catchup block is two paddings plus its block height.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        bplayer = mListener.getPlayer();
        infoHeight = context.getResources().getDimensionPixelOffset(R.dimen.player_info_height);

        controlsHeight = context.getResources().getDimensionPixelOffset(R.dimen.lmp_base_padding_view) * 2 +
                context.getResources().getDimensionPixelOffset(R.dimen.lmp_player_action_size);

        progressHeight = context.getResources().getDimensionPixelOffset(R.dimen.player_controls_progress_height);
        catchupBlockHeight = context.getResources().getDimensionPixelOffset(R.dimen.lmp_base_padding_view) * 2 +
                context.getResources().getDimensionPixelOffset(R.dimen.player_controls_catchup_block_height);
        channel = null;
        programme = null;
        // Ticks every 1000 ms. It skips work while the bar is hidden or focused, so D-pad seeking
        // is not overwritten. With a programme on the clock it shows elapsed time and the
        // description. Without one it zeroes the bar, hides the label and, when several channels
        // exist, refreshes the channel to pick up a programme.
        progressTimer = new RepeatTimer(1000, new RepeatTimer.RepeatListener() {
            @Override
            public void onRepeat(long interval, long dur, int count, Object[] tag) {
                if (prog.getVisibility() != View.VISIBLE || progressFocused) {
                    return;
                }
                PlayerViewModel vm = mListener.getListener();
                PlaybackClock clk = vm.getPlaybackClock();
                if (clk.hasProgram()) {
                    prog.setProgress((int) clk.elapsed());
                    ChipHelper.setSpannedTextOrHide(time_play, clk.describe(getActivity()));
                } else {
                    prog.setProgress(0);
                    time_play.setVisibility(View.GONE);
                    if (PlayerStateHolder.hasMultipleChannels()) {
                        refreshChannel();
                    }
                }
            }
            @Override
            public void onStart(long interval) {
            }
            @Override
            public void onStopped(long interval, long dur, int count) {
            }
        });
    }
    /**
     * Slides the overlay out and resets the progress timer so it stops ticking against views that
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideControls();
        progressTimer.reset();
    }

    public static PlayerControlsFragment newInstance(int dayOff) {
        PlayerControlsFragment fragment = new PlayerControlsFragment();
        return fragment;
    }

    /**
     * Handles only key-down events, and each one restarts the countdown. Left/right or
     * rewind/fast-forward act only while the bar has focus: they move by the inherited
     * computeSeekStep for the repeat count and range, clamped to 0..max. E.g. progress 100000 plus
     * a step of 30000 with max 120000 gives 120000. The key is consumed even when the seek is
     * refused; other keys return false.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (!isAdded()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            resetHideTimer();
            int progress;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (progressFocused) {
                        progress = prog.getProgress() + computeSeekStep(event.getRepeatCount(), prog.getMax());
                        if (progress > prog.getMax()) {
                            progress = prog.getMax();
                        }
                        // The bar moves only when seekTo accepted the position.
                        if (seekTo(progress))
                            prog.setProgress(progress);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (progressFocused) {
                        progress = prog.getProgress() - computeSeekStep(event.getRepeatCount(), prog.getMax());
                        if (progress < 0) {
                            progress = 0;
                        }
                        if (seekTo(progress))
                            prog.setProgress(progress);
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Live playback shows the live label and hides the return-to-live button; catchup shows the
     * catchup label and the button. The play/pause icon shows pause while the player is playing or
     * loading.
     */
    @Override
    public void refreshState() {
        if(mListener.getListener().isPlaybackLive()){
            tv_days.setText(R.string.live);
            live.setVisibility(View.GONE);
        } else {
            tv_days.setText(R.string.catchup);
            live.setVisibility(View.VISIBLE);
        }
        tv_days.setVisibility(View.VISIBLE);
        mPlaypause.setImageDrawable(DrawableLoader.getDrawable(getActivity(), bplayer.isPlayingOrLoading()
                ? R.drawable.ic_player_action_pause
                : R.drawable.ic_player_action_play));
    }
}
