/*
 * Static holder for a player volume method with left and right levels; its declared checked
 * exception is never thrown.
 */
package com.meldelix.chess;

public final class PlayerVolumeUtils {

    // Does nothing.
    public static void setVolume(com.applovin.exoplayer2.ar player, float leftVolume, float rightVolume) throws com.applovin.exoplayer2.p {
    }
}
