/*
 * Lets a window helper rewrite the top system-window inset before the view applies insets. Only
 * the top value can change; new insets are built only when it differs, and otherwise the original
 * object goes unchanged to the view's default inset handling.
 */
package com.meldelix.chess;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

class WindowInsetsListener implements OnApplyWindowInsetsListener {

    final WindowHelper windowHelper;

    WindowInsetsListener(WindowHelper windowHelper) {
        this.windowHelper = windowHelper;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int originalTop = insets.getSystemWindowInsetTop();
        int updatedTop = windowHelper.adjustTopInset(originalTop);
        if (originalTop != updatedTop) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                    updatedTop,
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }
        return ViewCompat.onApplyWindowInsets(v, insets);
    }
}
