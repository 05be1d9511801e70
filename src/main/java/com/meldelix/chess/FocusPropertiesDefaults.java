/*
 * Supplies static getter and setter bodies for the eight focus directions of the Compose
 * FocusProperties interface. The FocusProperties argument is never read, so results never depend
 * on the instance, and nothing passed to a setter can later be read back through these getters.
 */
package com.meldelix.chess;

import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;

/* Default accessors of FocusProperties: every getter reports the default requester, every setter ignores its value. */
public final class FocusPropertiesDefaults {
    /**
     * Gives the same answer for every instance and every direction; the value is fetched from
     * FocusRequester.Companion_2.getDefault() on each call.
     */
    public static FocusRequester getNext(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getPrevious(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getUp(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getDown(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getLeft(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getRight(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    /**
     * Start and end, like next and previous, resolve to the same default as the four screen
     * directions.
     */
    public static FocusRequester getStart(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    public static FocusRequester getEnd(FocusProperties focusProperties) {
        return FocusRequester.Companion_2.getDefault();
    }

    /**
     * The requester is only passed to Intrinsics.checkNotNullParameter and then dropped; no state
     * is kept, so a following getNext call still returns the default.
     */
    public static void setNext(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setPrevious(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setUp(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setDown(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setLeft(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setRight(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    public static void setStart(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }

    /**
     * Follows the same check-then-discard pattern as the other seven setters.
     */
    public static void setEnd(FocusProperties focusProperties, FocusRequester focusRequester) {
        Intrinsics.checkNotNullParameter(focusRequester, "<anonymous parameter 0>");
    }
}
