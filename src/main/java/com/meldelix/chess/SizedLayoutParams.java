/*
 * Carries its own final width and height, which hide the inherited fields; those stay 0.
 */
package com.meldelix.chess;

import android.view.ViewGroup;

public class SizedLayoutParams extends ViewGroup.LayoutParams {

    public final int width;
    public final int height;

    public SizedLayoutParams(int width, int height) {
        super(0, 0);
        this.width = width;
        this.height = height;
    }
}
