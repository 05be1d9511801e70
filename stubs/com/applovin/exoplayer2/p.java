// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a player error.
package com.applovin.exoplayer2;

public class p extends Exception {
}
