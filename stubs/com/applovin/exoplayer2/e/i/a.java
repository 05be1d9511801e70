// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): the default extractor set.
package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

public final class a {
    /** The stand-in player bundles no extractors. */
    public static h_2[] b() {
        return new h_2[0];
    }
}
