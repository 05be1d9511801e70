package com.meldelix.chess;

public final class AppLovinInitializer {

    static {

        // Reads a static field so that its class gets loaded and initialized.
        com.applovin.exoplayer2.d.h.a instance = com.applovin.exoplayer2.d.h.a.b;
    }

    /**
     * Does nothing itself. The first call only triggers the static block above.
     */
    public static void initialize() {

    }
}
