/*
 * Callback receiving extended info maps keyed by player ID.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import java.util.Map;

public interface InfoMapListener {
    public void onInfoMapLoaded(LongSparseArray<Map<String, String>> info);
}
