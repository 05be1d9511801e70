/*
 * Static helpers that take an AwaitPointerEventScope as their receiver. The awaitPointerEvent
 * entry point fills in a default pass, the timeout helpers run a block against the scope, and the
 * unit conversions hand the scope to DensityDefaults so that it supplies the density. Size, DpSize
 * and TextUnit values travel as packed long values, as Compose value classes do in plain Java. The
 * Bridge methods add nothing but one more forwarding hop.
 */
package com.meldelix.chess;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.compose.ui.unit.DpRect;

public final class PointerEventScopeKt {
    // Default-argument bridge: bit 0 of the mask selects PointerEventPass.Main instead of the given pass.
    public static Object awaitPointerEventDefault(AwaitPointerEventScope scope, PointerEventPass pass, CoroutineContinuation continuation, int mask, Object marker) {
        // A non-null marker means a super call with defaults, which is not supported and throws
        // UnsupportedOperationException. Example: mask 1 waits on PointerEventPass.Main whatever
        // pass was given, while mask 0 or 2 uses the given pass.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: awaitPointerEvent");
        }
        return scope.awaitPointerEvent((mask & 1) != 0 ? PointerEventPass.Main : pass, continuation);
    }

    /**
     * The scope is not read, and the result is always the packed zero Size.
     */
    public static long getZeroSize(AwaitPointerEventScope scope) {
        return Size.Companion.getZero_NH_jbRc();
    }

    /**
     * Chain: withTimeoutBridge calls this, which calls withTimeoutImpl, which invokes the block
     * with the scope and continuation and returns its result unchanged.
     */
    public static Object withTimeout(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return withTimeoutImpl(scope, timeout, block, continuation);
    }

    /**
     * Same chain as withTimeout, ending in withTimeoutOrNullImpl.
     */
    public static Object withTimeoutOrNull(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return withTimeoutOrNullImpl(scope, timeout, block, continuation);
    }

    /**
     * Only forwards to getZeroSize, so it returns the same zero Size.
     */
    public static long getZeroSizeBridge(AwaitPointerEventScope scope) {
        return getZeroSize(scope);
    }

    /**
     * Each conversion below forwards unchanged to the DensityDefaults method of the same purpose,
     * so rounding and density rules live there.
     */
    public static int roundTextUnitToPx(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.roundTextUnitToPx(scope, value);
    }

    public static int roundDpToPx(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.roundDpToPx(scope, value);
    }

    public static float textUnitToDp(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.textUnitToDp(scope, value);
    }

    public static float floatToDp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.floatToDp(scope, value);
    }

    public static float intToDp(AwaitPointerEventScope scope, int value) {
        return DensityDefaults.intToDp(scope, value);
    }

    public static long sizeToDpSize(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.sizeToDpSize(scope, value);
    }

    public static float textUnitToPx(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.textUnitToPx(scope, value);
    }

    public static float dpToPx(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.dpToPx(scope, value);
    }

    public static Rect dpRectToRect(AwaitPointerEventScope scope, DpRect rect) {
        return DensityDefaults.dpRectToRect(scope, rect);
    }

    public static long dpSizeToSize(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.dpSizeToSize(scope, value);
    }

    public static long dpToSp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.dpToSp(scope, value);
    }

    public static long floatToSp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.floatToSp(scope, value);
    }

    public static long intToSp(AwaitPointerEventScope scope, int value) {
        return DensityDefaults.intToSp(scope, value);
    }

    /**
     * Entry point of the withTimeout chain; it returns whatever the block returns.
     */
    public static Object withTimeoutBridge(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return withTimeout(scope, timeout, block, continuation);
    }

    public static Object withTimeoutOrNullBridge(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return withTimeoutOrNull(scope, timeout, block, continuation);
    }

    // The time limit is not enforced here; the block runs directly.
    public static Object withTimeoutImpl(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return block.invoke(scope, continuation);
    }

    // The time limit is not enforced here; the block runs directly.
    public static Object withTimeoutOrNullImpl(AwaitPointerEventScope scope, long timeout, ScopedBlock block, CoroutineContinuation continuation) {
        return block.invoke(scope, continuation);
    }
}
