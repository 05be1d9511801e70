// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a video size.
package com.applovin.exoplayer2.m;

public class o {
}
