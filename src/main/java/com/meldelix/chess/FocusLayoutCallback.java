/*
 * Callback invoked once the focus overlay is drawn, with the layout's size.
 */
package com.meldelix.chess;

import android.widget.FrameLayout;

public interface FocusLayoutCallback {
    void onLayoutReady(FrameLayout layout, float topScreen, float bottomScreen, int screenHeight, int screenWidth);
}
