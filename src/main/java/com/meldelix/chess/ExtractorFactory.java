/*
 * Static helpers that produce extractor arrays: one asks the supplied l for its extractors, the
 * other returns an empty h_2 array.
 */
package com.meldelix.chess;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;

import java.util.Map;

public final class ExtractorFactory {
    static {
        // Reading the static field forces initialization of the factory class.
        l emptyFactory = l.a_4;
    }

    /**
     * The uri and map arguments are ignored.
     */
    public static final h_2[] createExtractors(l extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }

    public static final h_2[] createEmptyExtractors() {
        return new h_2[0];
    }

}
