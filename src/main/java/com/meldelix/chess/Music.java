package com.meldelix.chess;

import android.media.MediaPlayer;

/**
 * A music track played by a MediaPlayer. Its volume is its own volume times the MusicManager's
 * master volume.
 */
public class Music {
    private final MusicManager manager;
    private final MediaPlayer mediaPlayer;
    private float volume = 1.0f;

    public Music(MusicManager manager, MediaPlayer mediaPlayer) {
        this.manager = manager;
        this.mediaPlayer = mediaPlayer;
        manager.add(this);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume(manager.getMasterVolume());
    }

    public void onMasterVolumeChanged(float masterVolume) {
        applyVolume(masterVolume);
    }

    private void applyVolume(float masterVolume) {
        float v = volume * masterVolume;
        mediaPlayer.setVolume(v, v);
    }

    public void play() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops playback and rewinds, so the next play starts from the beginning. */
    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.seekTo(0);
    }

    public void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
    }

    public void release() {
        manager.remove(this);
        mediaPlayer.release();
    }
}
