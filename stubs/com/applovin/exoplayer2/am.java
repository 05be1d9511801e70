// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): track information.
package com.applovin.exoplayer2;

public class am {
}
