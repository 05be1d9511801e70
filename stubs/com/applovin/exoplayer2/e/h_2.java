// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a media extractor.
package com.applovin.exoplayer2.e;

public interface h_2 {
}
