/*
 * Stand-in for Vitamio's MediaPlayer (not served here): the platform's MediaPlayer under the
 * members the player calls.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {
    private final android.media.MediaPlayer player;
    private int bufferProgress;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public android.media.MediaPlayer platformPlayer() {
        return player;
    }

    public void bufferProgressChanged(int percent) {
        bufferProgress = percent;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /** How much of the media is buffered, in percent. */
    public int getBufferProgress() {
        return bufferProgress;
    }

    public void seekTo(long millis) {
        // The position is cast to int because the platform player takes int milliseconds, whereas
        // Vitamio's player keeps it as a long.
        player.seekTo((int) millis);
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
