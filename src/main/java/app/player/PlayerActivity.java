/*
 * Runs a full-screen player screen that turns remote keys, touch gestures and player state
 * callbacks into channel switches, seeks, volume and brightness changes, and overlay fragments.
 * There are three overlays: a channel info fragment tracked only by its field, a playlist fragment
 * tagged "LC" and a controls fragment tagged "PC". hideAllOverlays clears all three. Channel
 * switches and seeks are posted through one shared handler, so a newer request cancels an older
 * one. Typed digits build up a pending channel number that is committed after a one-second pause.
 * initSwipeOption has to run before any gesture reaches the volume or brightness code.
 */
package app.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;
import com.calrinor.lazyiptvdeluxe.widgets.ExtendedProgressView;
import com.calrinor.lazymediaplayer.loading.LoadingView;

import app.iptv.prefs.AppSettings;

import app.core.DelayedTask;
import app.core.GestureHandler;
import app.core.ArgsRunnable;

import app.iptv.images.PlayerAction;
import app.iptv.images.ScreenCorner;

import app.epg2.Program;
import app.epg2.PlaylistChannel;

import app.cast.CastActivity;

import app.util.DeviceUtils;

import media.player.BasePlayer;
import media.player.PlayerListener;
import media.player.PlayerState;

public class PlayerActivity extends CastActivity implements PlayerControlsInterface, PlayerListener {
    protected PlayerViewModel    viewModel;
    protected ExtendedProgressView brightnessProgress;
    protected View        brightnessContainer;
    private   Transition         enterTransition;
    private   Transition         exitTransition;

    /**
     * Holds the digits typed so far, and 0 means no entry is pending. That is why the back key and
     * commitChannelNumber test for a value above 0.
     */
    private int pendingChannelNumber = 0;

    /**
     * Shared by playItem and seekTo. Each of them calls removeCallbacksAndMessages(null) first, so
     * a new switch or seek cancels whichever one is still waiting.
     */
    Handler hideOverlayHandler = new Handler();
    /**
     * Carries only the pending commitChannelNumber call, so clearing it cancels the commit.
     */
    Handler numberInputHandler = new Handler();

    /**
     * Hides the volume indicator 1000 ms after adjustVolume calls schedule.
     */
    DelayedTask volumeHider = new DelayedTask(1000L, (cycle, args) -> this.volumeContainer.setVisibility(View.INVISIBLE));

    /**
     * Hides the brightness indicator 1000 ms after adjustBrightness calls schedule.
     */
    DelayedTask brightnessHider = new DelayedTask(1000L, (cycle, args) -> brightnessContainer.setVisibility(View.INVISIBLE));

    ArgsRunnable seekRunnable = new ArgsRunnable() {
        @Override
        public void run() {
            // The value given to seekTo goes to seekBy. Playback is stopped around that call and
            // then restarted.
            var position = (long) getArgs()[0];
            stopPlayback();
            getListener().seekBy(position);
            startPlayback();
        }
    };
    ArgsRunnable switchChannel = new ArgsRunnable() {
        @Override
        public void run() {
            // Reads the arguments in the order playItem sets them, channel first and then hideAll,
            // so the casts depend on that order.
            var channel = (PlaylistChannel) getArgs()[0];
            var hideAll = (boolean) getArgs()[1];
            setCurrentItem(channel, hideAll);
        }
    };

    /**
     * The channel info fragment is added without a tag, so only this field tracks it.
     * dismissPcFragment and onBackPressed set it back to null.
     */
    private PlayerInfoFragment pcFragment;

    /**
     * The controls fragment, added under "PC". It gets first refusal on keys after the playlist in
     * dispatchKeyEvent, and refreshState on every state change.
     */
    private KeySeekHandler pcFragmentPlayer;
    /**
     * The playlist fragment, added under "LC". dismissLcFragment finds it by that tag, not by this
     * field.
     */
    private PlayerChannelsFragment lcFragment;
    protected View            overlayView;
    protected ExtendedProgressView volumeProgress;
    protected View        errorView;
    protected View        volumeContainer;
    protected TextView  numberText;
    protected View        numberInputView;
    protected View        hintView;
    /**
     * Hides the catch-up hint after one second. Its pending args hold the key code that showed the
     * hint, and onKeyDown reads that code back.
     */
    DelayedTask        hintHider = new DelayedTask(1000L, (int cycle, Object[] args) -> hintView.setVisibility(View.GONE));

    protected LoadingView loadingView;

    /**
     * True only when the info, playlist and controls overlays are all absent. onKeyDown uses this
     * so the catch-up hint appears only over bare video.
     */
    private boolean isOverlayBlocked() {
        return !hasPcFragment() && !hasLcFragment() && !isPcFragmentShown();
    }

    private boolean hasPcFragment() {
        return pcFragment != null;
    }

    private boolean hasLcFragment() {
        return getSupportFragmentManager().findFragmentByTag("LC") != null;
    }

    /**
     * True when neither the playlist nor the controls are present; the info fragment does not
     * block it. It gates the remote key mappings in onKeyDown and is passed as showInfo for the
     * channel_up and channel_down actions.
     */
    private boolean isNumberInputAllowed() {
        return !hasLcFragment() && !isPcFragmentShown();
    }

    /**
     * Refreshes an info fragment in place when one is present and not hidden. Otherwise it creates
     * a new one and replaces the field reference.
     */
    private void showChannelInfo() {
        if (pcFragment != null && !pcFragment.isInfoHidden()) {
            pcFragment.populate();
        } else {
            pcFragment = PlayerInfoFragment.newInstance(null);
            // The transitions are created in onCreate only on Lollipop or later, so they are
            // applied only there.
            if (DeviceUtils.isLollipopOrLater()) {
                pcFragment.setEnterTransition(enterTransition);
                pcFragment.setExitTransition(exitTransition);
            }
            FragmentManager fragMgr = getSupportFragmentManager();
            if (fragMgr != null) {
                fragMgr.beginTransaction().add(R.id.content_frame, pcFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Clears every overlay first, so the controls open alone. During an ad the overlays are still
     * cleared, but nothing new is added.
     */
    private void showPcFragment(int position) {
        hideAllOverlays();
        FragmentManager fragMgr = getSupportFragmentManager();

        if (fragMgr != null) {
            if (!isPlayingAd()) {
                // A non-catch-up item of known duration gets the file controls fragment; both are added
                // under the "PC" tag, which isPcFragmentShown and dismissPcFragment2 look up.
                pcFragmentPlayer = getPlayer().hasKnownDuration() && viewModel.isPlaybackLive()
                                   ? FilePlayerControlsFragment.newInstance(position)
                                   : PlayerControlsFragment.newInstance(position);

                if (DeviceUtils.isLollipopOrLater()) {
                    pcFragmentPlayer.setEnterTransition(enterTransition);
                    pcFragmentPlayer.setExitTransition(exitTransition);
                }
                fragMgr.beginTransaction().add(R.id.content_frame, pcFragmentPlayer, "PC").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStateChanged(PlayerState playerState) {
        // The state is stored in the view model before the views react. The error view is reset on
        // every call, so only the error state leaves it visible; for example, error followed by
        // loading hides the error view and shows the spinner.
        viewModel.setState(playerState);
        errorView.setVisibility(View.GONE);
        switch (playerState) {
            case loading:
            case prepare:
                loadingView.show();
                break;
            case play:
                loadingView.hide();
                // The playback clock runs only between play and a later error or stop.
                viewModel.getPlaybackClock().start();
                break;
            case error:
                errorView.setVisibility(View.VISIBLE);
                loadingView.hide();
                viewModel.getPlaybackClock().stop();
                break;
            case stop:
                loadingView.hide();
                viewModel.getPlaybackClock().stop();
                break;
            default:
                loadingView.hide();
                break;
        }

        // The controls are refreshed only while a "PC" fragment is present and its field is still
        // set.
        if (isPcFragmentShown()) {
            if (pcFragmentPlayer != null) {
                pcFragmentPlayer.refreshState();
            }
        }
    }

    @Override
    public void openPlaylist() {
        // Closes the other overlays so the playlist receives keys first in dispatchKeyEvent.
        hideAllOverlays();
        FragmentManager fragMgr = getSupportFragmentManager();

        if (fragMgr != null) {
            if (!isPlayingAd()) {
                lcFragment = PlayerChannelsFragment.newInstance();

                if (DeviceUtils.isLollipopOrLater()) {
                    lcFragment.setEnterTransition(enterTransition);
                    lcFragment.setExitTransition(exitTransition);
                }
                fragMgr.beginTransaction().add(R.id.content_frame, lcFragment, "LC").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void playItem(PlaylistChannel channel, boolean hideAll, boolean init) {
        // Debounces channel switches. playPrevious and playNext pass init as true, which gives a
        // 500 ms delay, so three channel presses within that time cancel the first two posts and
        // switch only to the last selection. With init false the switch is still posted, but with
        // no delay.
        hideOverlayHandler.removeCallbacksAndMessages(null);
        switchChannel.setArgs(channel, hideAll);
        hideOverlayHandler.postDelayed(switchChannel, init ? 500 : 0);
    }

    @Override
    public void showInfo() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompleted() {
        hideAllOverlays();
    }

    @Override
    public PlayerViewModel getListener() {
        return viewModel;
    }

    @Override
    public void setCurrentItem(PlaylistChannel channel, boolean hideAll) {
        // Playback stops before the selection changes and restarts only after the view model has
        // refreshed the program and stopped its clock. The clock starts again when onStateChanged
        // receives play.
        stopPlayback();

        if (hideAll) {
            hideAllOverlays();
        }

        PlayerStateHolder.selectChannel(channel);
        getListener().refreshProgram();
        getListener().clockStop();
        startPlayback();
    }

    @Override
    public void setItemWithState(PlaylistChannel channel, Program program, boolean hideAll) {
        stopPlayback();

        if (hideAll) {
            hideAllOverlays();
        }

        PlayerStateHolder.selectChannel(channel);
        getListener().startProgram(program);
        getListener().clockStop();
        startPlayback();
    }

    @Override
    public void togglePlayback() {
        if (isPlayingOrLoading()) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    @Override
    public boolean playPrevious(boolean showInfo) {
        // Returns false and posts nothing during an ad, with a single channel, or when
        // selectPrevious refuses. Otherwise the info overlay can show at once while the actual
        // switch waits 500 ms.
        if (!isPlayingAd() && PlayerStateHolder.hasMultipleChannels()) {
            if (PlayerStateHolder.selectPrevious()) {
                if (showInfo) {
                    showChannelInfo();
                }

                playItem(getListener().getSelectedChannel(), false, true);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean playNext(boolean showInfo) {
        // Mirrors playPrevious, stepping forward with selectNext.
        if (!isPlayingAd() && PlayerStateHolder.hasMultipleChannels()) {
            if (PlayerStateHolder.selectNext()) {
                if (showInfo) {
                    showChannelInfo();
                }

                playItem(getListener().getSelectedChannel(), false, true);
                return true;
            }
        }

        return false;
    }

    @Override
    public void playItemWithState(PlaylistChannel channel, Program program, boolean init) {

    }

    @Override
    public boolean isSoftwareAudio() {
        return AppSettings.isSoftwareAudio();
    }

    @Override
    public boolean isPlayingOrLoading() {
        return false;
    }

    @Override
    public BasePlayer getPlayer() {
        return null;
    }

    @Override
    public void seekTo(long position) {
        // Uses the same handler as playItem, so a seek cancels a pending channel switch. Repeated
        // seeks within 500 ms keep only the last value and do not add up.
        hideOverlayHandler.removeCallbacksAndMessages(null);
        seekRunnable.setArgs(position);
        hideOverlayHandler.postDelayed(seekRunnable, 500);
    }

    public void handleNavAction(PlayerAction action) {
        // channel_up maps to playPrevious and channel_down to playNext. The info overlay
        // accompanies the change only when no playlist or controls are open.
        switch (action) {
        case controls:
            showControls();
            break;
        case info:
            showChannelInfo();
            break;
        case listchannels:
            openPlaylist();
            break;
        case close:
            finish();
            break;
        case channel_up:
            playPrevious(isNumberInputAllowed());
            break;
        case channel_down:
            playNext(isNumberInputAllowed());
            break;
        default:
            break;
        }
    }

    protected void adjustVolume(boolean sendKey) {
        // A true argument sends a volume-up key code, and false a volume-down one. The indicator
        // then shows the music stream as a percentage; for example, 7 of 15 gives 700/15 = 46.67,
        // which is truncated to 46.
        if (AppSettings.isVolumeAllowed()) {
            if (sendKey) {
                FileUtils.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
            } else {
                FileUtils.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int          volume       = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int          maxVolume    = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeContainer.setVisibility(View.VISIBLE);
            volumeProgress.setProgress((int) (volume * 100f / maxVolume));
            volumeHider.schedule();
        }
    }

    protected boolean isPlayingAd() {
        return false;
    }

    public int getMaxDigits() {
        // In this class the digit limit is 10^0 = 1, so appendNumberInput accepts only a 0 key,
        // which leaves the number at 0.
        return 0;
    }

    /**
     * Also cancels the pending commit, so an entry that has been cleared can never switch channel.
     */
    public void clearNumberInput() {
        pendingChannelNumber = 0;
        numberInputView.setVisibility(View.GONE);
        numberInputHandler.removeCallbacksAndMessages(null);
    }

    public void appendNumberInput(int digit) {
        // With a limit of 3 digits the maximum is 1000: typing 1, 2, 3 gives 123, and a further 4
        // gives 1234, which is ignored. Each accepted digit restarts the one-second commit timer,
        // while a rejected digit leaves both the entry and the timer as they were.
        int newValue = pendingChannelNumber * 10 + digit;
        double maxValue = Math.pow(10, getMaxDigits());
        if (newValue < maxValue) {
            pendingChannelNumber = newValue;
            numberInputView.setVisibility(View.VISIBLE);
            numberText.setText(String.valueOf(pendingChannelNumber));
            numberInputHandler.removeCallbacksAndMessages(null);
            numberInputHandler.postDelayed(this::commitChannelNumber, 1000);
        }
    }

    protected GestureHandler createGestureListener() {
        return new GestureHandler(this) {
            @Override
            public void onScrolled(MotionEvent e2, float dX, float dY, boolean b, boolean isInner) {
                // Reacts only when vertical movement outweighs horizontal and the gesture is
                // inner. The left screen zones control brightness and all others control volume,
                // and a positive dY passes true.
                if (Math.abs(dY) > Math.abs(dX) && isInner) {
                    ScreenCorner zone = ScreenCorner.fromTouch(e2);

                    if (dY > 0) {
                        if (zone.isLeft()) {
                            adjustBrightness(true);
                        } else {
                            adjustVolume(true);
                        }
                    } else {
                        if (zone.isLeft()) {
                            adjustBrightness(false);
                        } else {
                            adjustVolume(false);
                        }
                    }
                }
            }

            @Override
            public void onSwipeDown() {

            }

            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeLeft() {
                // A null setting means no action is configured, and the swipe is ignored.
                PlayerAction a = AppSettings.getSwipeLeftAction();
                if (a != null) handleNavAction(a);
            }

            @Override
            public void onSwipeRight() {
                PlayerAction a = AppSettings.getSwipeRightAction();
                if (a != null) handleNavAction(a);
            }

            @Override
            public boolean onDoubleTap2(MotionEvent event) {
                // The touch zone and the tap count (2 here, 1 for a single tap) together select
                // the configured action. The event is always reported as consumed.
                PlayerAction a = AppSettings.getPlayerActionForZone(ScreenCorner.fromTouch(event), 2);
                if (a != null) handleNavAction(a);
                return true;
            }

            @Override
            public boolean onSingleTap(MotionEvent event) {
                PlayerAction a = AppSettings.getPlayerActionForZone(ScreenCorner.fromTouch(event), 1);
                if (a != null) handleNavAction(a);
                return true;
            }
        };
    }

    public boolean dismissLcFragment() {
        // Looks the fragment up by tag, so removal works even if lcFragment is already null.
        // Returns whether anything was removed.
        FragmentManager     fragMgr = getSupportFragmentManager();
        Fragment fragment   = fragMgr.findFragmentByTag("LC");
        if (fragment != null) {
            fragMgr.beginTransaction().remove(fragment).commitAllowingStateLoss();
            lcFragment = null;
            return true;
        }

        return false;
    }

    public void hideAllOverlays() {
        // Removes the info, playlist and controls overlays in that order. Each step does nothing
        // when its overlay is absent.
        dismissPcFragment();
        dismissLcFragment();
        dismissPcFragment2();
    }

    public boolean dismissPcFragment() {
        // Uses the field because the info fragment has no tag to look it up by.
        FragmentManager fragMgr = getSupportFragmentManager();
        if (fragMgr != null && pcFragment != null) {
            fragMgr.beginTransaction().remove(pcFragment).commitAllowingStateLoss();
            pcFragment = null;
            return true;
        }

        return false;
    }

    public boolean dismissPcFragment2() {
        // Looks the controls fragment up by its "PC" tag and drops the field that dispatchKeyEvent
        // and onStateChanged use.
        FragmentManager     fragMgr = getSupportFragmentManager();
        Fragment fragment   = fragMgr.findFragmentByTag("PC");
        if (fragment != null) {
            fragMgr.beginTransaction().remove(fragment).commitAllowingStateLoss();
            pcFragmentPlayer = null;
            return true;
        }

        return false;
    }

    public void bindOverlayView(ImageView imageView) {
        overlayView = imageView;
        // A view at alpha 0 still receives clicks, so tapping it after the fade still flashes it
        // back and closes the activity.
        overlayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                overlayView.animate().alpha(1f).setDuration(50).start();
                finish();
            }
        });
        // Fades the overlay image out over 1200 ms as soon as it is bound.
        overlayView.animate().alpha(0f).setDuration(1200).start();
    }

    public void stopPlayback() {
    }

    public void startPlayback() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The playlist sees keys before the controls fragment, and whichever consumes a key stops
        // it from reaching the default dispatch.
        if (lcFragment != null) {
            if (lcFragment.handleKeyEvent(event)) {
                return true;
            }
        }

        if (pcFragmentPlayer != null) {
            if (pcFragmentPlayer.onKeyDown(event)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void initSwipeOption(View inflated) {
        // Must run before adjustVolume or adjustBrightness, because both use these views without a
        // null check.
        volumeContainer = inflated.findViewById(R.id.container_volume);
        volumeProgress = inflated.findViewById(R.id.progress_volume);
        brightnessContainer = inflated.findViewById(R.id.container_brightness);
        brightnessProgress = inflated.findViewById(R.id.progress_brightness);
    }

    protected void adjustBrightness(boolean lower) {
        if (AppSettings.isBrightnessAllowed()) {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            // Rounds the current value to two decimals before stepping, so 0.55 plus 0.05 gives
            // 0.6 and the value does not drift.
            float brightness = ((float) Math.round(lp1.screenBrightness * 100.0)) / 100f;

            // -1 is the window value for no override, meaning the system default, so stepping
            // starts from the midpoint 0.5.
            if (brightness == -1) {
                brightness = 0.5f;
            }

            // A true argument raises brightness by 0.05, for example from 0.5 to 0.55. A step that
            // would leave the range 0 to 1 is not applied.
            if (lower) {
                if ((brightness = brightness + 0.05f) <= 1) {
                    lp1.screenBrightness = brightness;
                    getWindow().setAttributes(lp1);
                }
            } else {
                if ((brightness = brightness - 0.05f) >= 0) {
                    lp1.screenBrightness = brightness;
                    getWindow().setAttributes(lp1);
                }
            }
            brightnessContainer.setVisibility(View.VISIBLE);
            // Shows the window's stored value, so a rejected step keeps the old reading; for
            // example, 0.98 stays at 98 because 1.03 is refused.
            brightnessProgress.setProgress((int) (lp1.screenBrightness * 100));
            brightnessHider.schedule();
        }
    }

    public boolean isPcFragmentShown() {
        return getSupportFragmentManager().findFragmentByTag("PC") != null;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragMgr = getSupportFragmentManager();

        if (fragMgr != null) {
            // Removes the last fragment in the manager's list, whichever it is, and clears the
            // matching field so hasPcFragment and dispatchKeyEvent see the change. Back closes the
            // activity only when no fragments remain.
            if (fragMgr.getFragments().size() > 0) {
                Fragment topFragment = fragMgr.getFragments()
                              .get(fragMgr.getFragments()
                                         .size() - 1);
                FragmentTransaction transaction = fragMgr.beginTransaction();
                transaction.remove(topFragment);
                transaction.commitAllowingStateLoss();
                if (topFragment == pcFragment) pcFragment = null;
                if (topFragment == lcFragment) lcFragment = null;
                if (topFragment == pcFragmentPlayer) pcFragmentPlayer = null;
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Overlays are closed whenever the configuration changes, such as on rotation.
        hideAllOverlays();
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The window feature is requested before super.onCreate so that no content exists yet.
        // Orientation is then locked to landscape or follows the sensor, depending on the setting.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedState);
        setRequestedOrientation(AppSettings.isPlayerLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        // The EPG service starts only on first creation, not when the view model survives a
        // configuration change.
        if (savedState == null) {
            viewModel.startEpgService();
        }

        if (DeviceUtils.isLollipopOrLater()) {
            // Both fades last 300 ms and are shared by every overlay fragment.
            enterTransition = new Fade(Fade.IN).setDuration(300);
            exitTransition = new Fade(Fade.OUT).setDuration(300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EPG updates after the base teardown, then resets orientation and cancels the pending
        // indicator hiders so they do not touch dead views.
        viewModel.stopEpgService();
        PlayerStateHolder.warmUp();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        volumeHider.cancel();
        brightnessHider.cancel();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // During an ad, every key goes straight to the default handling.
        if (isPlayingAd()) return super.onKeyDown(i, keyEvent);
        // During catchup playback the first press of back/up/down only shows a hint
        if (viewModel.isPlaybackCatchup() && isOverlayBlocked() && AppSettings.isCatchupConfirmed()) {
            if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_DOWN) {
                var args = hintHider.getPendingArgs();
                // If the first back press shows the hint and records KEYCODE_BACK, a second back
                // press while that record is pending skips this block and is handled normally.
                // Pressing up instead records up and shows the hint again.
                if (args == null || (int) args[0] != i) {
                    hintView.setVisibility(View.VISIBLE);
                    hintHider.scheduleWithArgs(new Object[]{i});
                    return true;
                }
            }
        }
        // Digits are appended and still passed on to the default handling. A back press while a
        // number is pending only cancels the entry, so it does not close the screen.
        if (i != KeyEvent.KEYCODE_BACK) {
            switch (i) {
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    appendNumberInput(i - KeyEvent.KEYCODE_0);
                    break;
            }
        } else if (pendingChannelNumber > 0) {
            clearNumberInput();
            return true;
        }
        // These mappings apply only when neither the playlist nor the controls are open.
        // Play/pause is always consumed, while stop/pause and play are consumed only when they
        // change something; the other keys run their action and then fall through to super.
        if (isNumberInputAllowed()) {
            switch (i) {
                case KeyEvent.KEYCODE_TAB:
                    showControls();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayback();
                    return true;
                case KeyEvent.KEYCODE_BREAK:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (isPlayingOrLoading()) {
                        stopPlayback();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BUTTON_START:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!isPlayingOrLoading()) {
                        startPlayback();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    handleNavAction(AppSettings.getMenuAction());
                    break;
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    playPrevious(true);
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    playNext(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handleNavAction(AppSettings.getUpAction());
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handleNavAction(AppSettings.getDownAction());
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handleNavAction(AppSettings.getLeftAction());
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handleNavAction(AppSettings.getRightAction());
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    handleNavAction(AppSettings.getOkAction());
                    break;
                default:
                    break;
            }
        }

        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // System bars are hidden again on every resume.
        DeviceUtils.hideSystemUi(this);
    }

    public void commitChannelNumber() {
        // For example, a pending 42 looks up channel 42. If no such channel exists, the entry is
        // simply cleared.
        if (pendingChannelNumber > 0) {
            PlaylistChannel channel = getListener().findChannelByNumber(pendingChannelNumber);
            if (channel != null) {
                // The switch is posted with no delay and hides the overlays, and the info overlay
                // is requested straight after.
                playItem(channel, true, false);
                showChannelInfo();
            }
        }
        clearNumberInput();
    }

    @Override
    public void showControls() {
        // Always opens the controls at position 0.
        showPcFragment(0);
    }
}
