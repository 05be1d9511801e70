package com.meldelix.chess;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Owns the SoundPool that short sounds are loaded into, and the master volume they play at.
 */
public class SoundPoolManager {
    private final SoundPool soundPool;
    private float masterVolume = 1.0f;

    public SoundPoolManager(int maxStreams) {
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public float getMasterVolume() {
        return masterVolume;
    }

    /**
     * Applies to sounds played from now on; streams already playing keep their volume.
     */
    public void setMasterVolume(float volume) {
        this.masterVolume = volume;
    }
}
