// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a group of tracks.
package com.applovin.exoplayer2.h;

public class ad {
}
