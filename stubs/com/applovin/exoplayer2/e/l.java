// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): makes the extractors for a stream.
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public interface l {
    /** The factory that makes no extractors. */
    l a_4 = new l() {
        @Override
        public h_2[] createExtractors() {
            return new h_2[0];
        }
    };

    h_2[] createExtractors();

    default h_2[] a(Uri uri, Map map) {
        return createExtractors();
    }
}
