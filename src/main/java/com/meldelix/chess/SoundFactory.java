package com.meldelix.chess;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Loads sounds into a SoundPoolManager's pool from the app's assets or raw resources.
 */
public final class SoundFactory {
    private SoundFactory() {
    }

    public static Sound createSoundFromAsset(SoundPoolManager manager, Context context, String assetPath) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        try {
            return new Sound(manager, manager.getSoundPool().load(fd, 1));
        } finally {
            fd.close();
        }
    }

    public static Sound createSoundFromResource(SoundPoolManager manager, Context context, int rawResourceId) {
        return new Sound(manager, manager.getSoundPool().load(context, rawResourceId, 1));
    }
}
