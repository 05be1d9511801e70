/*
 * Gives every PointerInputScope fixed answers for size and interception. getSize is always the
 * zero Size and intercepts is always false. setIntercepts reaches a setter that ignores its value.
 * Every other method passes the scope and value to DensityConversions and returns its result
 * unchanged.
 */
package com.meldelix.chess;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.DpRect;

// Default implementations for a PointerInputScope; unit conversions go to DensityConversions.
public final class PointerInputScopeKt {
    /**
     * The scope is not read; each scope gets the zero Size in Compose's packed long form.
     */
    public static long defaultSize(PointerInputScope scope) {
        return Size.Companion.getZero_NH_jbRc();
    }

    public static boolean defaultIntercepts(PointerInputScope scope) {
        return false;
    }

    /**
     * Does nothing, so intercepts keeps reporting false after any setIntercepts call.
     */
    public static void setDefaultIntercepts(PointerInputScope scope, boolean intercepts) {}

    public static long getSize(PointerInputScope scope) {
        return defaultSize(scope);
    }

    /**
     * Reads only the default, so the scope's own state never changes the answer.
     */
    public static boolean intercepts(PointerInputScope scope) {
        return defaultIntercepts(scope);
    }

    public static int roundUnitToPx(PointerInputScope scope, long value) {
        return DensityConversions.roundUnitToPx(scope, value);
    }

    public static int roundDpToPx(PointerInputScope scope, float value) {
        return DensityConversions.roundDpToPx(scope, value);
    }

    public static void setIntercepts(PointerInputScope scope, boolean intercepts) {
        setDefaultIntercepts(scope, intercepts);
    }

    public static float unitToDp(PointerInputScope scope, long value) {
        return DensityConversions.unitToDp(scope, value);
    }

    public static float floatToDp(PointerInputScope scope, float value) {
        return DensityConversions.floatToDp(scope, value);
    }

    public static float intToDp(PointerInputScope scope, int value) {
        return DensityConversions.intToDp(scope, value);
    }

    /**
     * Sizes travel as packed longs, the form Compose uses for Size and DpSize.
     */
    public static long sizeToDpSize(PointerInputScope scope, long value) {
        return DensityConversions.sizeToDpSize(scope, value);
    }

    public static float unitToPx(PointerInputScope scope, long value) {
        return DensityConversions.unitToPx(scope, value);
    }

    public static float dpToPx(PointerInputScope scope, float value) {
        return DensityConversions.dpToPx(scope, value);
    }

    public static Rect dpRectToRect(PointerInputScope scope, DpRect rect) {
        return DensityConversions.dpRectToRect(scope, rect);
    }

    public static long dpSizeToSize(PointerInputScope scope, long value) {
        return DensityConversions.dpSizeToSize(scope, value);
    }

    /**
     * The Sp conversions return a long, the packed form of Compose's TextUnit.
     */
    public static long dpToSp(PointerInputScope scope, float value) {
        return DensityConversions.dpToSp(scope, value);
    }

    public static long floatToSp(PointerInputScope scope, float value) {
        return DensityConversions.floatToSp(scope, value);
    }

    public static long intToSp(PointerInputScope scope, int value) {
        return DensityConversions.intToSp(scope, value);
    }
}
