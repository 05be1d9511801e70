/*
 * Lookup from each TouchState ordinal to a fixed case number, IDLE 1 through PENDING_SUBMIT 4, so
 * a switch can branch on stable numbers whatever order the enum declares.
 */
package com.meldelix.chess;

public class TouchStateOrdinalMap {
    public static final int[] $SwitchMap$com$meldelix$chess$TouchState = new int[TouchState.values().length];

	static {
        // Each entry is set in its own try, so a constant missing at run time leaves only its own
        // slot at 0 while the rest are still filled.
        try {
        	$SwitchMap$com$meldelix$chess$TouchState[TouchState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) { }

        try {
        	$SwitchMap$com$meldelix$chess$TouchState[TouchState.SELECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) { }

        try {
        	$SwitchMap$com$meldelix$chess$TouchState[TouchState.DRAGGING.ordinal()] = 3;
        } catch (NoSuchFieldError e) { }

        try {
        	$SwitchMap$com$meldelix$chess$TouchState[TouchState.PENDING_SUBMIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) { }
   }

}
