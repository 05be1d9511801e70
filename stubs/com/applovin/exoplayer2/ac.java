// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): media metadata.
package com.applovin.exoplayer2;

public class ac {
}
