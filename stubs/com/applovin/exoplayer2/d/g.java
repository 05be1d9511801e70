// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): DRM session events.
package com.applovin.exoplayer2.d;

public interface g {
    /** Dispatches DRM session events. */
    class a {
    }
}
