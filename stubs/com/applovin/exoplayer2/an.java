// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): the player and its listener.
package com.applovin.exoplayer2;

public interface an {
    /** Listens to the player. */
    interface d {
    }

    /** Where playback is. */
    class e {
    }

    /** Commands the player accepts. */
    class a {
    }

    /** Events that happened. */
    class c {
    }
}
