package com.meldelix.chess;

/**
 * A short sound loaded into the pool of a SoundPoolManager. It plays at its own volume times the
 * pool's master volume; stop ends the stream it last started.
 */
public class Sound {
    private final SoundPoolManager manager;
    private final int soundId;
    private int streamId;
    private boolean looping;
    private float volume = 1.0f;

    public Sound(SoundPoolManager manager, int soundId) {
        this.manager = manager;
        this.soundId = soundId;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void play() {
        float v = volume * manager.getMasterVolume();
        // loop -1 repeats until stopped, 0 plays once.
        streamId = manager.getSoundPool().play(soundId, v, v, 1, looping ? -1 : 0, 1.0f);
    }

    public void stop() {
        if (streamId != 0) {
            manager.getSoundPool().stop(streamId);
            streamId = 0;
        }
    }

    public void release() {
        stop();
        manager.getSoundPool().unload(soundId);
    }
}
