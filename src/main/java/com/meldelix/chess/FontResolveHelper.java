/*
 * Supplies identity defaults for the font resolution hooks: each method ignores the interceptor
 * and hands back the style, weight, family or FontWeight it was given, unchanged. Only
 * resolveFontWeight checks its argument, passing fontWeight to Intrinsics.checkNotNullParameter
 * before returning it.
 */
package com.meldelix.chess;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.PlatformResolveInterceptor;

// Pass-through defaults for PlatformResolveInterceptor.
public final class FontResolveHelper {
    public static int resolveStyleOverride(PlatformResolveInterceptor interceptor, int value) {
        return value;
    }

    public static int resolveWeightOverride(PlatformResolveInterceptor interceptor, int value) {
        return value;
    }

    public static FontFamily resolveFamily(PlatformResolveInterceptor interceptor, FontFamily family) {
        return family;
    }

    public static FontWeight resolveFontWeight(PlatformResolveInterceptor interceptor, FontWeight fontWeight) {
        Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
        return fontWeight;
    }
}
