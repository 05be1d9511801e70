// Stand-in for AppLovin's bundled media player (obfuscated name the code uses): a media item.
package com.applovin.exoplayer2;

public class ab {
}
