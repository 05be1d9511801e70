package com.meldelix.chess;

import android.graphics.Rect;

/**
 * Called from fitText before the final text size is applied.
 */
public interface AutoSizeListener {
    /***
     * The text fit, and did not need to scale down.
     * @param initialSize the original font pixel size
     * @param size the measured size of the text
     */
    void onFitted(float initialSize, Rect size);

    /***
     * The text could not fit within the budget, and shrunk
     * @param initialSize the original font pixel size
     * @param fittedSize the new font pixel size
     */
    void onShrunk(float initialSize, float fittedSize);
}
