/*
 * validateRect hands rect, labelled "rect", to Intrinsics.f and returns.
 */
package com.meldelix.chess;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.input.PlatformTextInputService;

public final class PlatformTextInputHelper {

    public static void validateRect(PlatformTextInputService service, Rect rect) {
        Intrinsics.f(rect, "rect");
    }
}
