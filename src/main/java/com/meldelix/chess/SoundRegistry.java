package com.meldelix.chess;

import android.util.SparseArray;

/**
 * The loaded sounds by the app's sound id.
 */
public class SoundRegistry {
    private final SparseArray<Sound> sounds = new SparseArray<Sound>();

    public Sound get(int id) {
        return sounds.get(id);
    }

    public void put(int id, Sound sound) {
        sounds.put(id, sound);
    }

    public void remove(int id) {
        sounds.remove(id);
    }
}
