/*
 * Plays the selected playlist channel through an ExoPlayer-based controller inside the shared
 * player activity base. The launcher stores the channel and playlist in a shared state holder and
 * may add a catchup program; onNewIntent then either sets catchup state for that program or plays
 * the channel. startPlayback builds the stream from the channel's URL, headers, user agent and
 * aspect, or from a catchup URL. stopPlayback halts the clock and the controller. The controller
 * is created in onCreate before the first intent is handled and released in onDestroy.
 */
package com.calrinor.lazyiptvdeluxe.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.exoplayer.ExoVideoPlayer;
import app.iptv.net.HttpSettings;
import app.iptv.prefs.AppSettings;
import app.model.Playlist;
import app.player.PlaybackClock;
import app.player.PlayerActivity;
import app.player.PlayerStateHolder;
import app.player.PlaylistNavigator;
import app.util.DialogHelper;
import media.player.BasePlayer;

/**
 * Exoplayer activity.
 */
public class ActivityExoPlayer extends PlayerActivity
{
    protected PlayerView playerView;
    /**
     * Created in onCreate; every method except isPlayingAd uses it without a null check.
     */
    private ExoVideoPlayer playbackController;

    public static void startPlayer(Context context, PlaylistChannel channel, Playlist playlist, Program catchupProgram) {
        // The channel and playlist go through the state holder, not the intent; the intent carries
        // only the optional catchup program.
        PlayerStateHolder.commit(new PlaylistNavigator(channel, playlist));
        Intent playerActivity = new Intent(context, ActivityExoPlayer.class);

        if (catchupProgram != null) {
            playerActivity.putExtra("catchup_epgprogram", catchupProgram);
        }

        // With SINGLE_TOP, launching while this player is already on top delivers the intent to
        // onNewIntent instead of opening a second player.
        playerActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(playerActivity);
    }

    @Override
    public boolean isPlayingOrLoading() {
        return playbackController.isPlayingOrLoading();
    }

    @Override
    protected boolean isPlayingAd() {
        // Keys, overlays and channel switching are blocked only while an ad plays; a null
        // controller leaves them free.
        return playbackController != null && playbackController.isPlayingAd();
    }

    @Override
    public void showInfo()
    {
        AlertDialog.Builder dlg = DialogHelper.createDialogBuilder(this);
        dlg.setTitle(R.string.lmp_media_info);
        dlg.setMessage(playbackController.getDebugInfo());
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
        // Caps typed channel numbers at four digits, so 1234 is accepted.
        return 4;
    }

    @Override
    public BasePlayer getPlayer() {
        return playbackController;
    }

    @Override
    public void startPlayback()
    {
        PlaylistChannel item = getListener().getSelectedChannel();

        // With no selected channel nothing is prepared, but the screen is still kept on.
        if (item != null)
        {
            item.markUsed();
            playbackController.setScaleMode(item.getAspect());
            playbackController.setHeaders(item.urlQueryConfig.getHeaders());
            playbackController.setUserAgent(item.urlQueryConfig.getUserAgent());
            // In catchup mode a channel that supports it is played from a catchup URL built from the
            // clock's program and elapsed time, without the user agent.
            if (item.hasCatchup() && getListener().isPlaybackCatchup()) {
                PlaybackClock clock = viewModel.getPlaybackClock();
                Uri player = Uri.parse(item.buildCatchupUrl(clock.getProgram(), clock.elapsed()));
                playbackController.prepare(player, null);
            }
            else {
                // Live playback passes the app-wide HTTP user agent to prepare, along with the
                // channel's own user agent set above.
                playbackController.prepare(Uri.parse(item.urlQueryConfig.url), getUserAgent());
            }
        }

        playerView.setKeepScreenOn(true);
    }

    @Override
    public void stopPlayback() {
        getListener().clockStop();
        // The clock is put into catchup mode only when the listener reports that navigation is
        // possible.
        if (getListener().canNavigate()) getListener().getPlaybackClock().setCatchup(true);
        playbackController.stop();

        // When playback stops the screen may sleep only if the sleep-on-pause setting is
        // enabled.
        playerView.setKeepScreenOn(!AppSettings.isPlayerSleepOnPause());
    }

    /**
     * Used only for live streams; catchup playback passes null to prepare instead.
     */
    public String getUserAgent() {
        return HttpSettings.getUserAgent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);
        playerView = findViewById(R.id.player_view);

        // These inherited views are bound before the launch intent is handled below, so the
        // playback path can already use them.
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        numberInputView = findViewById(R.id.container_numberchannel);
        numberText = findViewById(R.id.numberchannel);
        hintView = findViewById(R.id.confirm);

        playerView.setKeepScreenOn(true);

        View rootView = findViewById(R.id.player_root);
        rootView.setOnTouchListener(createGestureListener());
        initSwipeOption(rootView);

        // The controller is built, attached to the view and given this activity as listener before
        // the launch intent is processed.
        playbackController = new ExoVideoPlayer(this);
        playbackController.attachPlayerView(playerView);
        playbackController.setListener(this);
        
        // The launch intent takes the same path as later intents, so first launch and relaunch
        // behave alike.
        onNewIntent(getIntent());

        bindOverlayView(findViewById(R.id.close));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The controller is released after the base class finishes its own teardown.
        playbackController.release();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The check and the program both come from the new intent.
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
        // Playback of known duration is paused so it can resume; any other is fully stopped.
        if (playbackController.hasKnownDuration()) playbackController.pause();
        else playbackController.stop();
    }

}
