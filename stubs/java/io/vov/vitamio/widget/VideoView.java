/*
 * Stand-in for Vitamio's VideoView (not served here): a SurfaceView that plays a path or URL with
 * the platform's MediaPlayer and reports to the player's listeners.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Opens the media and starts preparing it; a previous one is released. */
    public void setVideoPath(String path) {
        release();
        prepared = false;
        startWhenPrepared = false;
        final android.media.MediaPlayer player = new android.media.MediaPlayer();
        mediaPlayer = new MediaPlayer(player);
        final MediaPlayer current = mediaPlayer;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(current);
            }
            if (startWhenPrepared) {
                player.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(current);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            current.bufferProgressChanged(percent);
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(current, percent);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(current, what, extra));
        try {
            player.setDataSource(path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(current, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && player().isPlaying();
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            player().start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            player().pause();
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? player().getCurrentPosition() : 0;
    }

    public void seekTo(long millis) {
        if (mediaPlayer != null && prepared) {
            player().seekTo((int) millis);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    private android.media.MediaPlayer player() {
        return mediaPlayer.platformPlayer();
    }

    private void release() {
        if (mediaPlayer != null) {
            player().release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            player().setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            player().setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
