/*
 * Both static methods take a flag and a boolean and have empty bodies, changing nothing.
 */
package com.meldelix.chess;

public final class PlaybackFlags {

    public static final void applyPlaybackFlag(com.applovin.exoplayer2.q.a flag, boolean flagValue) {
    }

    public static final void applyPlaybackFlagDefault(com.applovin.exoplayer2.q.a flag, boolean flagValue) {
    }
}
