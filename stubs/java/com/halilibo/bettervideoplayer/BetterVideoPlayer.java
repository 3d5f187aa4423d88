// Stand-in for the BetterVideoPlayer library's view, which no registry here serves: a FrameLayout
// with only the members VideoPlayActivity calls. Playback is handed to android.media.MediaPlayer,
// shown on a SurfaceView; it draws no controls and no loading indicator of its own.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private SurfaceHolder display;
    private MediaPlayer player;
    private BetterVideoCallback callback;
    private boolean prepared, autoPlay, loop;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * The stand-in shows no loading indicator, so every style looks the same.
     */
    public void setLoadingStyle(int style) {
    }

    /**
     * The stand-in has no controls to hide.
     */
    public void disableControls() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    /**
     * Releases the current video, if any.
     */
    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Starts preparing the video; it plays once prepared if auto-play is on or start was called.
     */
    public void setSource(Uri source) {
        reset();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setLooping(loop);
            callback.onPrepared(this);
            if (autoPlay) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> callback.onCompletion(this));
        player.setOnBufferingUpdateListener((mp, percent) -> callback.onBuffering(percent));
        player.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("Playback error " + what + ", " + extra));
            return true;
        });
        player.setDisplay(display);
        try {
            player.setDataSource(getContext(), source);
            callback.onPreparing(this);
            player.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            callback.onStarted(this);
        } else {
            autoPlay = true;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            callback.onPaused(this);
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        display = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
