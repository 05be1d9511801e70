/*
 * Static wrappers that let Java code add arcs and append paths on a Compose Path.
 */
package com.meldelix.chess;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.DegreesKt;
import androidx.compose.ui.graphics.Path;

/**
 * Java-callable helpers for arc and path operations on a Compose Path.
 */
public final class PathUtilsKt {

    /**
     * Converts both angles with DegreesKt.degrees before delegating to Path.arcTo; forceMoveTo
     * passes through unchanged.
     */
    public static void addArc( Path path, Rect rect, float startAngleDegrees, float sweepAngleDegrees, boolean forceMoveTo) {
        path.arcTo(rect, DegreesKt.degrees(startAngleDegrees), DegreesKt.degrees(sweepAngleDegrees), forceMoveTo);
    }

    public static void addArcDefault( Path path, Rect rect, float startAngleDegrees, float sweepAngleDegrees, boolean forceMoveTo) {
        addArc(path, rect, startAngleDegrees, sweepAngleDegrees, forceMoveTo);
    }

    /**
     * Bit 2 of mask selects the zero offset in place of the given one, e.g. mask 2 ignores offset
     * while mask 0 uses it; a non-null thiz is refused with UnsupportedOperationException.
     */
    public static void addPathDefault( Path path, Path other, long offset, int mask, Object thiz) {
        if (thiz != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addPath-Uv8p0NA");
        }
        path.addPath_Uv8p0NA(other, (mask & 2) != 0 ? Offset.Companion.getZero_F1C5BW0() : offset);
    }
}
