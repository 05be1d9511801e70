package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the music master volume and the tracks made through MusicFactory, so that all of them can
 * be paused and resumed together.
 */
public class MusicManager {
    private final List<Music> musics = new ArrayList<Music>();
    private final List<Music> pausedByManager = new ArrayList<Music>();
    private float masterVolume = 1.0f;

    public float getMasterVolume() {
        return masterVolume;
    }

    public void setMasterVolume(float volume) {
        this.masterVolume = volume;
    }

    public synchronized void add(Music music) {
        musics.add(music);
    }

    public synchronized void remove(Music music) {
        musics.remove(music);
        pausedByManager.remove(music);
    }

    /** Pauses the tracks that are playing; resumeAll plays those again. */
    public synchronized void pauseAll() {
        for (Music music : musics) {
            if (music.isPlaying()) {
                music.pause();
                pausedByManager.add(music);
            }
        }
    }

    public synchronized void resumeAll() {
        for (Music music : pausedByManager) {
            music.play();
        }
        pausedByManager.clear();
    }
}
