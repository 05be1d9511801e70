// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): the DRM session manager.
package com.applovin.exoplayer2.d;

public interface h {
    /** A reference to a DRM session. */
    class a {
        /** The empty reference. */
        public static final a b = new a();
    }
}
