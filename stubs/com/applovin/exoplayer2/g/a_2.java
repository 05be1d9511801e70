// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): stream metadata.
package com.applovin.exoplayer2.g;

public class a_2 {
}
