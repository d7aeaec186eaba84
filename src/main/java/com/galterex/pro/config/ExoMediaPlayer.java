/*
 * Adapts a SimpleExoPlayer to the PlayerBase contract and turns ExoPlayer analytics callbacks into
 * PlayerListener calls that carry numeric info codes. The expected order is initPlayer, which
 * builds the player and registers the listener, then setDataSource or setRawResource, which choose
 * a data source factory and build the MediaSource, then prepareAsync, which applies the stored
 * speed and surface and prepares the player. The surface and playback parameters are kept in
 * fields, so they take effect whether they are set before or after the player exists. The
 * state-tracking fields are written by the analytics callback and reset by release.
 */
package com.galterex.pro.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ExoMediaPlayer extends PlayerBase {

    /**
     * Null before initPlayer and after release. Most methods then return early or report 0 or
     * false.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * Built by setDataSource or setRawResource and handed to the player in prepareAsync.
     */
    private MediaSource mediaSource;

    private DataSource.Factory dataSourceFactory;

    private Context appContext;

    private String dataSourceUri;

    /**
     * Kept so prepareAsync can attach a surface that was set before the player existed.
     */
    private Surface surface;

    /**
     * True only when the current surface came from a non-null SurfaceHolder in setDisplay. Such a
     * surface is not released in release.
     */
    private boolean surfaceFromHolder;

    /**
     * Stays null until setSpeed is called. prepareAsync applies it only when non-null.
     */
    private PlaybackParameters playbackParameters;

    /**
     * Registered in initPlayer and removed in release.
     */
    public AnalyticsListener analyticsListener = new AnalyticsListener() {

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            Log.d("ExoMediaPlayer", "onLoadError: " + error);
            if (listener != null) {
                listener.onPlayerError(error);
            }
        }

        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                                IOException error, boolean wasCanceled) {
            Log.d("ExoMediaPlayer", "onLoadError: " + error + "wasCanceled：" + wasCanceled);
            if (listener != null) {
                listener.onLoadError(error);
            }
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            Log.d("ExoMediaPlayer", "onRenderedFirstFrame: ");
            if (listener != null) {
                // Sends info code 3 with extra 0 each time a first frame is rendered.
                listener.onInfo(3, 0);
            }
        }

        @Override
        public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
            Log.d("ExoMediaPlayer", "onVideoSizeChanged: ");
            if (listener != null) {
                // Forwards width and height. The extra onInfo is sent only when
                // unappliedRotationDegrees is positive.
                listener.onVideoSizeChanged(videoSize.width, videoSize.height);
                if (videoSize.unappliedRotationDegrees > 0) {
                    listener.onInfo(10001, videoSize.unappliedRotationDegrees);
                }
            }
        }

        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            // Runs before the change check below, so every BUFFERING or READY callback sends
            // onOriginalEventInfo, including repeats.
            if (playbackState == BasePlayer.STATE_BUFFERING) {
                if (listener != null) {
                    listener.onOriginalEventInfo(playWhenReady, -333);
                }
            } else if (playbackState == BasePlayer.STATE_READY) {
                if (listener != null) {
                    listener.onOriginalEventInfo(playWhenReady, -444);
                }
            }
            Log.d("ExoMediaPlayer", "onPlayerStateChanged: " + playbackState);
            // The rest runs only when the (playWhenReady, state) pair differs from the last one
            // seen. For example, READY/true followed by READY/true again is skipped the second
            // time.
            if (lastPlayWhenReady != playWhenReady || ExoMediaPlayer.this.playbackState != playbackState) {
                // Closes a buffering episode that was opened in the BUFFERING case below by
                // sending code 702 with the buffered percentage.
                if (buffering && (playbackState == BasePlayer.STATE_READY
                        || playbackState == BasePlayer.STATE_ENDED)) {
                    if (listener != null) {
                        listener.onInfo(702,
                                exoPlayer.getBufferedPercentage());
                    }
                    buffering = false;
                }
                // onPrepared fires once, on the first READY. Only release sets awaitingPrepared
                // back to true.
                if (awaitingPrepared && playbackState == BasePlayer.STATE_READY) {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    awaitingPrepared = false;
                }
                // This flag is set on READY while playing and cleared on READY while paused, so
                // each resume from a paused READY sends code 903 again.
                if (!renderingStarted && playWhenReady
                        && playbackState == BasePlayer.STATE_READY) {
                    if (listener != null) {
                        listener.onInfo(903, 0);
                    }
                    renderingStarted = true;
                }
                if (renderingStarted && !playWhenReady && playbackState == BasePlayer.STATE_READY) {
                    renderingStarted = false;
                }
                switch (playbackState) {
                    case BasePlayer.STATE_BUFFERING:
                        // BUFFERING before the first READY sends nothing and leaves the buffering
                        // flag false, so no 702 follows it.
                        if (!awaitingPrepared) {
                            if (listener != null) {
                                listener.onInfo(701,
                                        exoPlayer.getBufferedPercentage());
                            }
                            buffering = true;
                        }
                        break;
                    case BasePlayer.STATE_READY:
                        // The block above has already set renderingStarted when playWhenReady is
                        // true, so 904 goes out only for READY while paused. Trace: READY/true
                        // gives 903 and no 904; READY/false gives 904.
                        if (!renderingStarted) {
                            if (listener != null) {
                                listener.onInfo(904,
                                        exoPlayer.getBufferedPercentage());
                            }
                        }
                        break;
                    case BasePlayer.STATE_ENDED:
                        if (listener != null) {
                            listener.onCompletion();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Stored whether or not anything was dispatched, so the next callback is compared
            // against this one.
            lastPlayWhenReady = playWhenReady;
            ExoMediaPlayer.this.playbackState = playbackState;
        }
    };

    private int playbackState;
    private boolean lastPlayWhenReady;
    private boolean buffering = false;
    /**
     * Stays true until the first READY. It holds back onPrepared and the buffering code 701 until
     * then.
     */
    private boolean awaitingPrepared = true;

    private boolean renderingStarted;

    public ExoMediaPlayer(Context context) {
        // The application context is stored, so the Context passed in is not kept.
        appContext = context.getApplicationContext();
        playbackState = BasePlayer.STATE_IDLE;
    }

    private MediaSource createMediaSource() {
        // Relies on setDataSource or setRawResource having set dataSourceFactory and dataSourceUri
        // first.
        return new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(createMediaItem());
    }

    private MediaItem createMediaItem() {
        return MediaItem.fromUri(Uri.parse(dataSourceUri));
    }
    /**
     * 通过反射释放StreamVolumeManager
     */
    private void releaseStreamVolumeManager() {
        // Uses reflection to read the player's private streamVolumeManager field and invoke its
        // release method. Any exception, such as a missing field or method, is printed and
        // playback goes on.
        try {
            Field field = exoPlayer.getClass().getDeclaredField("streamVolumeManager");
            field.setAccessible(true);
            Object object = field.get(exoPlayer);
            Method method = object.getClass().getDeclaredMethod("release");
            method.setAccessible(true);
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public boolean isPlayWhenReady() {
        if (exoPlayer == null) {
            return false;
        }
        int state = exoPlayer.getPlaybackState();
        // True only when the player is buffering or ready and playWhenReady is set. Idle and ended
        // states give false.
        return (state == BasePlayer.STATE_BUFFERING || state == BasePlayer.STATE_READY)
                && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
        Log.d("ExoMediaPlayer", "pause: ");
    }

    @Override
    public void release() {
        Log.d("ExoMediaPlayer", "release: ");
        if (exoPlayer != null) {
            // The player is released and then unregistered, and the field is cleared so later
            // calls see no player.
            exoPlayer.release();
            exoPlayer.removeAnalyticsListener(analyticsListener);
            exoPlayer = null;
        }
        if (surface != null && !surfaceFromHolder) {
            // The surface set last is released here, unless it was taken from a SurfaceHolder.
            surface.release();
        }
        surface = null;
        dataSourceUri = null;
        // Puts the callback bookkeeping back to its initial values, so the next preparation sends
        // onPrepared again.
        awaitingPrepared = true;
        buffering = false;
        playbackState = BasePlayer.STATE_IDLE;
        lastPlayWhenReady = false;
        renderingStarted = false;
    }

    @Override
    public void reset() {
        Log.d("ExoMediaPlayer", "reset: ");
        // Gives a new player instance with the analytics listener registered again.
        release();
        initPlayer();
    }

    @Override
    public void start() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
        Log.d("ExoMediaPlayer", "start: ");
    }

    @Override
    public void stop() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.stop();
        Log.d("ExoMediaPlayer", "stop: ");
    }

    @Override
    public void initPlayer() {
        Log.d("ExoMediaPlayer", "initPlayer: ");
        if (exoPlayer == null) {
            // The static load control is built once and shared by every instance. In order, the
            // arguments are minBufferMs 50000, maxBufferMs 50000, bufferForPlaybackMs 1000 and
            // bufferForPlaybackAfterRebufferMs 2000.
            if (sharedLoadControl == null) {
                sharedLoadControl = new DefaultLoadControl.Builder() // our default setting
                        .setBufferDurationsMs(50000, 50000, 1000, 2000)
                        .build();
            }
            exoPlayer = new SimpleExoPlayer.Builder(appContext)
                    .setLoadControl(sharedLoadControl)
                    .build();
        }
        // Runs on every call, including when the player already exists.
        exoPlayer.addAnalyticsListener(analyticsListener);
        // Stops the player from throwing when it is used from a thread other than its application
        // thread.
        exoPlayer.setThrowsWhenUsingWrongThread(false);
        releaseStreamVolumeManager();
    }

    public static LoadControl sharedLoadControl;

    @Override
    public boolean isLoading() {
        if (exoPlayer != null) {
            return exoPlayer.isLoading();
        }
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer == null ? 0 : exoPlayer.getDuration();
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        if (audioAttributes == null) {
            return;
        }
        // Precondition: initPlayer must have run, since the player is not checked for null here.
        // Passing true lets the player manage audio focus.
        exoPlayer.setAudioAttributes(audioAttributes, true);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        Log.d("ExoMediaPlayer", "setDataSource: ");
        this.dataSourceUri = path;
        if (TextUtils.isEmpty(path) || !path.startsWith("file")) {
            dataSourceFactory = CacheSourceProvider.getCache(appContext,true,headers);
        } else {
            dataSourceFactory = CacheSourceProvider.createDataSourceFactory(appContext,true,headers);
        }
        mediaSource = createMediaSource();
    }

    @Override
    public void setLooping(boolean isLooping) {
        Log.d("ExoMediaPlayer", "setLooping: " + isLooping);
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setRepeatMode(
                isLooping ? BasePlayer.REPEAT_MODE_ALL : BasePlayer.REPEAT_MODE_OFF);
    }

    @Override
    public void setRawResource(int rawId) {
        Log.d("ExoMediaPlayer", "setRawId: ");
        RawResourceDataSource rawDataSource = new RawResourceDataSource(appContext);
        Uri rawUri = RawResourceDataSource.buildRawResourceUri(rawId);
        DataSpec dataSpec = new DataSpec(rawUri);
        try {
            // The raw resource is opened only to obtain its resolved URI, which then becomes
            // dataSourceUri. An open failure is printed and not rethrown.
            rawDataSource.open(dataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        // Raw resources use the non-caching factory with no headers.
        dataSourceFactory = CacheSourceProvider.createDataSourceFactory(appContext,true, null);
        dataSourceUri = rawDataSource.getUri().toString();
        try {
            rawDataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        mediaSource = createMediaSource();
    }

    @Override
    public void prepareAsync(boolean isPlayWhenReady) {
        // Precondition: initPlayer and a data source call must come first, since the player and
        // mediaSource are used without null checks.
        if (playbackParameters != null) {
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
        if (surface != null) {
            exoPlayer.setVideoSurface(surface);
        }
        // Speed and surface are applied before the source is set and prepared. playWhenReady is
        // set last and decides whether playback starts once ready.
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(isPlayWhenReady);
        Log.d("ExoMediaPlayer", "prepareAsync: isPlayWhenReady:" + isPlayWhenReady);
    }

    @Override
    public void seekTo(long timeMs) {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.seekTo(timeMs);
    }

    @Override
    public int getBufferedPercentage() {
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        Log.d("ExoMediaPlayer", "setSurface: " + surface);
        // Stored even when there is no player yet. The holder flag is reset here and set again by
        // setDisplay after this call.
        this.surface = surface;
        this.surfaceFromHolder = false;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        Log.d("ExoMediaPlayer", "setDisplay: ");
        if (holder == null) {
            setSurface(null);
        } else {
            setSurface(holder.getSurface());
            // Must come after setSurface, because setSurface resets the flag to false.
            surfaceFromHolder = true;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d("ExoMediaPlayer", "setVolume: " + leftVolume + "--" + rightVolume);
        if (exoPlayer != null) {
            // ExoPlayer takes a single volume, so the two channels are averaged. For example, 0.2
            // and 0.6 become 0.4.
            exoPlayer.setVolume((leftVolume + rightVolume) / 2.0f);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Pitch stays at 1 and only speed changes. The value is kept so prepareAsync can apply it
        // if there is no player yet.
        playbackParameters = new PlaybackParameters(speed, 1);
        if (exoPlayer != null) {
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setAssetFileDescriptor(AssetFileDescriptor fd) {
    }

    @Override
    public long getTcpSpeed() {
        // Always reports 0.
        return 0;
    }
}
