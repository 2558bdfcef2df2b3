/*
 * Wraps an ExoPlayer instance behind the BasePlayer contract, adding IMA ads, Cronet networking
 * with extra request headers and a user agent, and a read-only disk cache. A caller attaches a
 * PlayerView, then calls initializePlayer (directly or through setUserAgent) to build the track
 * selector, data source chain and player. After that, prepare or playMediaItem loads a URI. Player
 * callbacks are mapped onto PlayerState values through setState, and on each ready state the
 * renderer indices of supported video, audio and text tracks are recorded for the track dialogs.
 * The cookie manager, cache directory and cache are static, so every instance shares them.
 */
package app.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Executors;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;

import com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper;
import com.google.android.exoplayer2.ext.cronet.CronetDataSourceFactory;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;

import com.google.android.exoplayer2.decoder.DecoderCounters;

import alnorex.AdManager;
import media.player.BasePlayer;
import media.player.PlayerState;
import media.player.ScaleMode;

import com.google.android.exoplayer2.source.MediaSourceFactory;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.calrinor.lazyiptvdeluxe.beta.R;

/**
 * Receives player events as a Player.EventListener and acts as the PlaybackPreparer of the
 * attached view, so a retry from the view reaches preparePlayback.
 */
public class ExoVideoPlayer extends BasePlayer implements Player.EventListener, PlaybackPreparer {

    /**
     * Resolved once by getCacheDir and then kept for the process, so later instances reuse the
     * directory found for the first context.
     */
    private static File baseDir;
    private com.google.android.exoplayer2.ui.PlayerView playerView;
    /**
     * Shared by all instances; created lazily in getDownloadCache and released and cleared by
     * releasePlayer.
     */
    private static Cache downloadCache;

    public SimpleExoPlayer player;

    /**
     * Built in the constructor, returned for every ad configuration by the media source factory
     * and bound to the player at the end of initializePlayer.
     */
    private ImaAdsLoader adsLoader;//广告

    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private MediaSourceFactory mediaSourceFactory;

    /**
     * These hold renderer indices, not track type constants; each is null when no supported
     * renderer of that type was found by updateTrackIndices.
     */
    private Integer videoTrackIndex; //视轨
    private Integer audioTrackIndex; //音轨
    private Integer textTrackIndex; //文本轨

    /**
     * Static, so every instance installs the same manager; ACCEPT_ORIGINAL_SERVER keeps only
     * cookies set by the server that responded.
     */
    private static final CookieManager cookieManager;
    private static String newline = "\n";
    private static String keyValueSeparator = ": ";

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public ExoVideoPlayer(Context context) {
        super(context);

        // The identity check skips installing the process-wide default again when an earlier
        // instance already did so.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        //广告实例化及部分配置：实例化播放器时，会带着其实例
        adsLoader = new ImaAdsLoader.Builder(context)
                .setAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        Log.w("~~ADERROR", adErrorEvent.toString());
                    }
                })
                .setAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        Log.w("~~AD", adEvent.toString());
                        // Reports prepared when an ad starts playing, so the listener sees the
                        // player as ready before content begins.
                        if (adEvent.getType() == AdEvent.AdEventType.STARTED) { //开始
                            listener.onPrepared();
                        }
                    }
                })
                .build();
    }

    @Override
    public long getPosition() {
        // Requires initializePlayer to have run, since player is read without a null check.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Returns -1 for live windows or while the timeline has no duration yet.
        if (hasKnownDuration()) {
            return player.getDuration();
        }
        return -1L;
    }

    @Override
    public void pause() {
        super.pause();
        // Only clears playWhenReady, keeping the loaded media, so resetPlayer can resume from the
        // paused state.
        player.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);
        // Seeks within window 0, the single item set by playMediaItem; the position is in
        // milliseconds.
        player.seekTo(0, position);
    }

    @Override
    public void resetPlayer() {
        super.resetPlayer();
        // A paused player resumes in place; any other state reloads the stored URI through
        // playMediaItem with no custom cache key, which starts the item from its default position.
        if (getPlaybackInfo().getState() == PlayerState.pause && player != null) {
            player.setPlayWhenReady(true);
        } else {
            playMediaItem(playbackInfo.getUri(), null);
        }
    }

    @Override
    public boolean canPause() {
        // True only when updateTrackIndices recorded a supported audio renderer.
        return audioTrackIndex != null;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        super.setScaleMode(mode);
        playerView.setResizeMode(mode.getValue());
    }

    @Override
    public boolean isBuffering() {
        // True only when updateTrackIndices recorded a supported text renderer.
        return textTrackIndex != null;
    }

    @Override
    public boolean hasVideo() {
        return videoTrackIndex != null;
    }

    @Override
    public boolean hasKnownDuration() {
        if (player == null) {
            return false;
        }
        // The long constant is ExoPlayer's unset-time marker (Long.MIN_VALUE + 1), reported while
        // the duration is not yet known.
        return !player.isCurrentWindowLive() && player.getDuration() != -9223372036854775807L;
    }

    @Override
    public void stop() {
        super.stop();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Builds plain text lines of label, separator and value; needs an initialized player and a URI
     * already stored in playbackInfo.
     */
    public String getDebugInfo() {
        final StringBuilder infoHtml = new StringBuilder();
        infoHtml.append(context.getString(R.string.url)).append(keyValueSeparator)
                .append(playbackInfo.getUri().toString())
                .append(newline).append(newline);
        Format videoFormat = player.getVideoFormat();
        DecoderCounters videoDecoderCounters = player.getVideoDecoderCounters();
        // The video block appears only when both the format and decoder counters exist; frame rate
        // and bitrate are skipped when not positive, since Format uses -1 for unknown values.
        if (videoFormat != null && videoDecoderCounters != null) {
            infoHtml.append(context.getString(R.string.video).toUpperCase()).append(keyValueSeparator)
                    .append(newline);
            if (videoFormat.frameRate > 0) {
                infoHtml.append(context.getString(R.string.fps)).append(keyValueSeparator)
                        .append(videoFormat.frameRate)
                        .append(newline);
            }
            infoHtml.append(context.getString(R.string.format)).append(keyValueSeparator)
                    .append(videoFormat.sampleMimeType)
                    .append(newline);
            infoHtml.append(context.getString(R.string.size)).append(keyValueSeparator)
                    .append(videoFormat.width).append("x").append(videoFormat.height)
                    .append(newline);
            // No newline is added after the bitrate; the audio block starts with its own two
            // newlines.
            if (videoFormat.bitrate > 0)
                infoHtml.append(context.getString(R.string.bit)).append(keyValueSeparator)
                        .append(videoFormat.bitrate).append("bit/sec");
        }
        Format audioFormat = player.getAudioFormat();
        if (audioFormat != null) {
            infoHtml.append(newline).append(newline);
            infoHtml.append(context.getString(R.string.audio).toUpperCase()).append(keyValueSeparator)
                    .append(newline);

            infoHtml.append(context.getString(R.string.format)).append(keyValueSeparator)
                    .append(audioFormat.sampleMimeType)
                    .append(newline);
            infoHtml.append(context.getString(R.string.sample_rate)).append(keyValueSeparator)
                    .append(audioFormat.sampleRate).append("hz")
                    .append(newline);
            infoHtml.append(context.getString(R.string.channel_count)).append(keyValueSeparator)
                    .append(audioFormat.channelCount);
        }
        return infoHtml.toString();
    }

    public void attachPlayerView(View v) {
        // Views of any other type are ignored and playerView keeps its previous value; the
        // built-in controller is turned off on the accepted view.
        if (v instanceof com.google.android.exoplayer2.ui.PlayerView) {
            playerView = (PlayerView) v;

            /* 去掉默认的控制栏 **/
            playerView.setUseController(false);
        }
    }

    @Override
    public void initPlayer(Activity parent) {
        // Opens the track dialog for the text renderer index found at the last ready state; does
        // nothing when none was found.
        showTrackSelectionDialog(parent, textTrackIndex);
    }

    @Override
    public void release(Activity parent) {
        // Opens the track dialog for the recorded video renderer index; the player itself is not
        // released here.
        showTrackSelectionDialog(parent, videoTrackIndex);
    }

    public void release() {
        // Performs the real release of player, track selector and shared cache.
        releasePlayer();
    }

    @Override
    public void attachView(Activity parent) {
        // Opens the track dialog for the recorded audio renderer index.
        showTrackSelectionDialog(parent, audioTrackIndex);
    }

    /**
     * 轨道选择对话框
     */
    public void showTrackSelectionDialog(Activity parent, Integer trackType) {
        // Null means no supported renderer of that type was found at the last ready state, so no
        // dialog is shown.
        if (trackType == null) {
            return;
        }
        // Null until the selector has mapped tracks for the current item, in which case nothing is
        // shown.
        final MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            int rendererType = trackInfo.getRendererType(trackType);
            String dialogucationType = context.getString(R.string.undetermined);
            // 轨道类型：1 音频，2 视频，3 文本
            switch (rendererType) {
                case 1:
                    dialogucationType = context.getString(R.string.audio_track);
                    break;
                case 2:
                    dialogucationType = context.getString(R.string.video_track);
                    break;
                case 3:
                    dialogucationType = context.getString(R.string.text);
                    break;
                default:
                    break;

            }
            // True for the video renderer, or for audio when video type support is 0 (no video
            // tracks); for example an audio-only stream gives true in its audio dialog.
            boolean allowEmpty = rendererType == 2
                    || (rendererType == 1 && trackInfo.getTypeSupport(2) == 0);
            TrackSelectionDialogBuilder trackSelectionDialog = new TrackSelectionDialogBuilder(
                    context, dialogucationType, trackSelector, trackType)
                    .setShowDisableOption(true).setAllowAdaptiveSelections(allowEmpty);
            trackSelectionDialog.build().show();
        }
    }

    @Override
    public String getSource() {
        return "Exoplayer";
    }

    /**
     * Builds Cronet HTTP inside a DefaultDataSourceFactory, wraps it in the cache reader, then
     * wraps that in a resolver that adds the headers field to every request. Because the resolver
     * reads headers at request time, later changes to that field apply without rebuilding the
     * chain.
     */
    public synchronized DataSource.Factory createDataSourceFactory() {
        Context ctx = context.getApplicationContext();
        DefaultDataSourceFactory upstream = new DefaultDataSourceFactory(ctx,
                createHttpDataSourceFactory());
        Cache cache = getDownloadCache(ctx);
        return new ResolvingDataSource.Factory(
                buildCacheFactory(upstream, cache),
                new ResolvingDataSource.Resolver() {
                    @Override
                    public DataSpec resolveDataSpec(DataSpec dataSpec)
                            throws IOException {
                        return dataSpec.withAdditionalHeaders(headers);
                    }
                });
    }

    public synchronized HttpDataSource.Factory createHttpDataSourceFactory() {
        // Each call creates a new Cronet engine and single-thread executor; a null or empty user
        // agent is passed as an empty string. The two 15000 arguments are connect and read
        // timeouts in milliseconds.
        final CronetEngineWrapper cronetEngine = new CronetEngineWrapper(
                context.getApplicationContext());
        return TextUtils.isEmpty(userAgent) ? new CronetDataSourceFactory(
                cronetEngine, Executors.newSingleThreadExecutor(), 15000, 15000, true, "")
                :
                new CronetDataSourceFactory(cronetEngine,
                        Executors.newSingleThreadExecutor(),
                        15000, 15000, true, userAgent);
    }

    /**
     * 带缓存的数据源
     */
    private static CacheDataSource.Factory buildCacheFactory(DataSource.Factory upstreamFactory, Cache cache) {
        // A null sink factory means nothing is written to the cache, only read from it; flag 2 is
        // FLAG_IGNORE_CACHE_ON_ERROR, so a cache read error falls back to the upstream source.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(2);
    }

    /**
     * 获取缓存
     */
    private synchronized Cache getDownloadCache(Context ctx) {
        // Synchronized lazy creation of the static cache under a downloads folder;
        // NoOpCacheEvictor never deletes entries.
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getCacheDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory,
                    new NoOpCacheEvictor(),
                    createDatabase());
        }
        return downloadCache;
    }

    private synchronized DatabaseProvider createDatabase() {
        // A new provider is made on each call; getDownloadCache calls it only when it creates the
        // cache.
        return new ExoDatabaseProvider(context);
    }

    private File getCacheDir() {
        // Prefers the external app files directory and falls back to internal storage when the
        // external one is unavailable and returns null.
        if (baseDir == null) {
            baseDir = context.getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = context.getFilesDir();
            }
        }
        return baseDir;
    }

    private void releasePlayer() {
        if (player != null) {
            // Detaches the view first, then releases and nulls player and trackSelector so the
            // next initializePlayer rebuilds both.
            playerView.setPlayer(null);
            player.release();
            player = null;
            trackSelector = null;
        }

        // The static cache is released as well, which affects every instance sharing it;
        // getDownloadCache recreates it on the next initialization.
        if (downloadCache != null) {
            downloadCache.release();
            downloadCache = null;
        }
    }

    public void prepare(Uri videoUrl, String cacheFileID) {
        // The URI is stored first so resetPlayer and getDebugInfo can reuse it; the state becomes
        // prepare only after the item is handed to the player.
        playbackInfo.setUri(videoUrl);
        playMediaItem(playbackInfo.getUri(), cacheFileID);
        setState(PlayerState.prepare);
    }

    public void setUserAgent(String value) {
        // The user agent is fixed inside the HTTP factory when it is created, so a changed value
        // forces a full release and rebuild, while an equal value only ensures a player exists.
        boolean sameUserAgent = BasePlayer.objectsEqual(value, userAgent);
        userAgent = value;
        if (!sameUserAgent) {
            releasePlayer();
        }
        initializePlayer();
    }

    public void initializePlayer() {
        if (player == null) {
            {
                // Mode 2 prefers extension renderers over platform decoders and 0 uses platform
                // decoders only; listener must already be set because it is read here.
                DefaultRenderersFactory config = new DefaultRenderersFactory(context.getApplicationContext())
                        .setExtensionRendererMode(listener.isSoftwareAudio() ? 2 : 0);

                /**
                 * track 选择器
                 */
                trackSelector = new DefaultTrackSelector(context);
                // Default parameters are kept in a field alongside the selector they were applied
                // to.
                trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
                trackSelector.setParameters(trackSelectorParameters);

                /**
                 * 数据源
                 */
                dataSourceFactory = createDataSourceFactory();

                /**
                 * 媒体加载，MediaSourceFactory
                 */
                mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                        .setAdsLoaderProvider(new DefaultMediaSourceFactory.AdsLoaderProvider() {
                            @Override
                            public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
                                return adsLoader;
                            }
                        })
                        .setAdViewProvider(playerView);

                /**
                 * 构造播放器
                 */
                player = new SimpleExoPlayer.Builder(context, config)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .setTrackSelector(trackSelector)
                        .build();
                player.addListener(this);

                /* 开始自动播放 **/
                player.setPlayWhenReady(true);

                if (playerView != null) {
                    playerView.setPlayer(player);
                    // Registering as preparer routes the view's retry action to preparePlayback.
                    playerView.setPlaybackPreparer(this);
                }

                /**
                 * 加载广告
                 */
                adsLoader.setPlayer(player);
            }
        }
    }

    /**
     * 播放媒体
     */
    public void playMediaItem(Uri videoUrl, String cacheFileID) {
        /* 建缓存key **/
        MediaItem.Builder builder;
        // A non-empty cacheFileID becomes the custom cache key, so cached data is looked up under
        // that ID instead of the URI; null or empty falls back to the URI.
        if (!TextUtils.isEmpty(cacheFileID)) {
            builder = new MediaItem.Builder()
                    .setUri(videoUrl)
                    .setCustomCacheKey(cacheFileID);
        } else {
            builder = new MediaItem.Builder()
                    .setUri(videoUrl);
        }

        // The ad tag comes from AdManager on every call; the new item replaces the previous one
        // and prepare starts loading it.
        player.setMediaItem(builder.setAdTagUri(AdManager.checkAndGetVast()).build());

        player.prepare();
    }

    /**
     * 视音轨初始化
     */
    public void resetTrackIndices() {
        // Clearing all three makes canPause, hasVideo, isBuffering and the dialog methods report
        // nothing found until the next ready state.
        videoTrackIndex = null;
        audioTrackIndex = null;
        textTrackIndex = null;
    }

    /**
     * 是否支持的轨道
     */
    public boolean isTrackSupported(MappingTrackSelector.MappedTrackInfo trackInfo, int rendererType) {
        // Support 0 means no tracks and 1 means all tracks unsupported; 2 (exceeds capabilities)
        // and 3 (playable) both count as supported.
        int support = trackInfo.getTypeSupport(rendererType);
        return support != 1 && support != 0;
    }

    /**
     * Rebuilt from scratch on each ready state: every renderer with track groups stores its index
     * under its type when that type is supported. If two renderers share a type, the later index
     * wins; e.g. renderers video, audio, text, all playable, give indices 0, 1 and 2.
     */
    private void updateTrackIndices() {
        resetTrackIndices();
        final MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return;
        }
        for (int track = 0; track < trackInfo.getRendererCount(); track++) {
            if (trackInfo.getTrackGroups(track).length != 0) {
                int trackType = player.getRendererType(track);
                // 轨道类型：1 音频，2 视频，3 文本
                switch (trackType) {
                    case 2:
                        videoTrackIndex = isTrackSupported(trackInfo, 2)
                                ? track : null;
                        break;
                    case 1:
                        audioTrackIndex =  isTrackSupported(trackInfo, 1)
                                ? track : null;
                        break;
                    case 3:
                        textTrackIndex =  isTrackSupported(trackInfo, 3)
                                ? track : null;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing.
    }

    @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Once the state is error, later player state changes are ignored until something else
        // sets a new state.
        if (playbackInfo.getState() == PlayerState.error) {
            return;
        }
        // 播放状态：1 空闲，2 缓冲，3 就绪，4 结束
        switch (playbackState) {
            case 1:
                setState(PlayerState.idle);
                break;
            case 2:
                setState(PlayerState.loading);
                break;
            case 3:
                // Indices are refreshed before the state change, so listeners reacting to play or
                // pause see current values.
                updateTrackIndices();
                setState(playWhenReady ? PlayerState.play : PlayerState.pause);
                long duration = getDuration();
                long position = playbackInfo.getPosition();
                // With an unknown duration of -1 the comparison fails for any non-negative
                // position; e.g. position 5000 with duration 60000 sets playWhenReady true.
                if (!playbackInfo.isPlayWhenReady() && position < duration) {
                    playbackInfo.setPlayWhenReady(true);
                }
                break;
            case 4:
                // stop(true) resets the player and clears its item before the listener is told of
                // completion.
                player.stop(true);
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Setting error blocks the state mapping in onPlayerStateChanged; the exception itself is
        // not inspected.
        setState(PlayerState.error);
    }

    public boolean isPlayingAd() {
        // False before initialization and after release, when player is null.
        return player != null && player.isPlayingAd();
    }

    @Override
    public void preparePlayback() {
        // Reached from the view's retry; only the state changes here, the player is not
        // re-prepared by this method.
        setState(PlayerState.prepare);
    }

}
