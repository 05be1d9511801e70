package com.meldelix.chess;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Makes music tracks from the app's assets, prepared and registered with a MusicManager.
 */
public final class MusicFactory {
    private MusicFactory() {
    }

    public static Music createMusicFromAsset(MusicManager manager, Context context, String assetPath) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        try {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } finally {
            fd.close();
        }
        mediaPlayer.prepare();
        return new Music(manager, mediaPlayer);
    }
}
