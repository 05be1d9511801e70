// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a media format.
package com.applovin.exoplayer2;

public class v {
}
