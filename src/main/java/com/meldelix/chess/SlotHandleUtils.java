/*
 * Static helpers over a precomposed slot handle: the id lookup always returns zero and the state
 * setter does nothing.
 */
package com.meldelix.chess;

import androidx.compose.ui.layout.SubcomposeLayoutState;

public final class SlotHandleUtils {
    public static int getSlotId(SubcomposeLayoutState.PrecomposedSlotHandle slotHandle) {
        return 0;
    }

    public static void setSlotState(SubcomposeLayoutState.PrecomposedSlotHandle slotHandle, int slotId, long state) {
    }
}
