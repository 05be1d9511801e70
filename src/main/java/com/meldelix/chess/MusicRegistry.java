package com.meldelix.chess;

import android.util.SparseArray;

/**
 * The loaded music tracks by the app's music id.
 */
public class MusicRegistry {
    private final SparseArray<Music> musics = new SparseArray<Music>();

    public Music get(int id) {
        return musics.get(id);
    }

    public void put(int id, Music music) {
        musics.put(id, music);
    }

    public void remove(int id) {
        musics.remove(id);
    }

    public SparseArray<Music> getMusics() {
        return musics;
    }
}
