/*
 * Supplies default inspection data for an InspectableValue: no value, no name and an empty info
 * sequence. Each public accessor delegates to a matching helper that ignores its argument.
 */
package com.meldelix.chess;

import androidx.compose.ui.platform.InspectableValue;

public final class InspectableValueUtilsKt {
    public static Object inspectableValue(InspectableValue $this$inspectableValue) {
        // The receiver is never read, so any InspectableValue, even null, yields null.
        return nullInspectableValue($this$inspectableValue);
    }

    public static String inspectableName(InspectableValue $this$inspectableName) {
        return nullInspectableName($this$inspectableName);
    }

    public static ElementSequence inspectableInfo(InspectableValue $this$inspectableInfo) {
        return emptyInspectableInfo($this$inspectableInfo);
    }

    public static Object nullInspectableValue(InspectableValue $this$nullInspectableValue) {
        return null;
    }

    public static String nullInspectableName(InspectableValue $this$nullInspectableName) {
        return null;
    }

    public static ElementSequence emptyInspectableInfo(InspectableValue $this$emptyInspectableInfo) {
        return SequenceUtils.emptySequence();
    }
}
