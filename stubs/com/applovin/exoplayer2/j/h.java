// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): selected tracks.
package com.applovin.exoplayer2.j;

public class h {
}
