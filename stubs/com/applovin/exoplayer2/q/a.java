// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a playback flag.
package com.applovin.exoplayer2.q;

public class a {
}
