/*
 * Plays the selected playlist channel through a VideoPlayerView-based controller drawn into an
 * aspect-ratio frame, sharing its control flow with the other player activity through the
 * PlayerActivity base. The launcher stores the channel and playlist in the shared state holder and
 * may attach a catchup program; onNewIntent then chooses catchup state or plain play.
 * startPlayback sets scale and headers and hands the controller either the live URL or a catchup
 * URL, with null as the second argument in both cases. stopPlayback stops the clock and the
 * controller.
 */
package com.calrinor.lazyiptvdeluxe.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.exoplayer.VideoPlayerView;
import app.iptv.prefs.AppSettings;
import app.model.Playlist;
import app.player.PlaybackClock;
import app.player.PlayerActivity;
import app.player.PlayerStateHolder;
import app.player.PlaylistNavigator;
import app.util.DialogHelper;
import media.player.BasePlayer;

public class ActivityMediaPlayer extends PlayerActivity
{
    /**
     * The frame that the controller attaches to and that keeps the screen on during playback.
     */
    protected AspectRatioFrameLayout playerView;
    private VideoPlayerView playbackController;

    public static void startPlayer(Context context, PlaylistChannel channel, Playlist playlist, Program catchupProgram) {
        // The channel and playlist are handed over through the state holder; only the optional
        // catchup program travels in the intent.
        PlayerStateHolder.commit(new PlaylistNavigator(channel, playlist));
        Intent playerActivity = new Intent(context, ActivityMediaPlayer.class);

        if (catchupProgram != null) {
            playerActivity.putExtra("catchup_epgprogram", catchupProgram);
        }

        // SINGLE_TOP sends a relaunch to onNewIntent of the running player rather than creating
        // another one.
        playerActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(playerActivity);
    }

    @Override
    public boolean isPlayingOrLoading() {
        return playbackController.isPlayingOrLoading();
    }

    @Override
    public void showInfo()
    {
        AlertDialog.Builder dlg = DialogHelper.createDialogBuilder(this);
        dlg.setTitle(R.string.lmp_media_info);
        dlg.setMessage(playbackController.getDescription());
        dlg.setPositiveButton(R.string.lmp_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        dlg.create();
        dlg.show();
    }

    @Override
    public int getMaxDigits() {
        // Caps typed channel numbers at three digits, so 123 is accepted.
        return 3;
    }

    @Override
    public BasePlayer getPlayer() {
        return playbackController;
    }

    @Override
    public void startPlayback()
    {
        PlaylistChannel item = getListener().getSelectedChannel();

        // With no selected channel no source is set, but the screen is still kept on.
        if (item != null)
        {
            item.markUsed();
            playbackController.setScaleMode(item.getAspect());
            // Only headers are passed here; this controller gets no user agent.
            playbackController.setHeaders(item.urlQueryConfig.getHeaders());
            // Catchup playback is used only in catchup mode on a channel that supports it.
            if (item.hasCatchup() && getListener().isPlaybackCatchup()) {
                PlaybackClock clock = viewModel.getPlaybackClock();
                // The catchup URL is built from the clock's program and the time elapsed in it.
                Uri player = Uri.parse(item.buildCatchupUrl(clock.getProgram(), clock.elapsed()));
                playbackController.setSource(player, null);
            }
            else {
                // The live source also gets null as the second argument.
                playbackController.setSource(Uri.parse(item.urlQueryConfig.url), null);
            }
        }

        playerView.setKeepScreenOn(true);
    }

    @Override
    public void stopPlayback() {
        getListener().clockStop();
        // The clock switches to catchup only when the listener allows navigation.
        if (getListener().canNavigate()) getListener().getPlaybackClock().setCatchup(true);
        playbackController.stop();
        // After stopping, the screen stays on unless the sleep-on-pause setting is enabled.
        playerView.setKeepScreenOn(!AppSettings.isPlayerSleepOnPause());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaplayer);

        playerView = findViewById(R.id.player_view);
        playerView.setKeepScreenOn(true);

        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        numberInputView = findViewById(R.id.container_numberchannel);
        numberText = findViewById(R.id.numberchannel);
        hintView = findViewById(R.id.confirm);

        View rootView = findViewById(R.id.player_root);
        rootView.setOnTouchListener(createGestureListener());
        initSwipeOption(rootView);

        // The controller is attached to the frame and given this activity as listener before the
        // launch intent is handled.
        playbackController = new VideoPlayerView(this);
        playbackController.attachToView(playerView);
        playbackController.setListener(this);
        // Puts the new controller in a stopped state before the first source is set.
        playbackController.stop();

        // The launch intent follows the same path as later relaunches.
        onNewIntent(getIntent());

        bindOverlayView(findViewById(R.id.close));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The controller is released after the base class's own teardown.
        playbackController.release();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Both the check and the program use the delivered intent, so a later intent with no
        // catchup program plays its channel normally.
        if (intent.hasExtra("catchup_epgprogram"))
        {
            Program program = (Program)intent.getSerializableExtra("catchup_epgprogram");
            setItemWithState(getListener().getSelectedChannel(), program, true);
        }
        else {
            playItem(getListener().getSelectedChannel(), false, false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Playback of known duration is paused, while any other stops the stream.
        if (playbackController.hasKnownDuration()) playbackController.pause();
        else playbackController.stop();
    }

}
