// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a playback error.
package com.applovin.exoplayer2;

public class ak extends Exception {
}
