// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a timeline.
package com.applovin.exoplayer2;

public class ba {
}
