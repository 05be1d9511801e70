/*
 * Fills in default arguments for IntervalList.forEach: the 1 bit of mask resets fromIndex to 0,
 * the 2 bit resets toIndex to size minus one, and a non-null handler throws instead. Example: mask
 * 3 on a list of size 10 runs forEach from 0 to 9.
 */
package com.meldelix.chess;

import androidx.compose.foundation.lazy.layout.IntervalList;

public final class IntervalListDefaults<T> {
    public static void forEachDefault(IntervalList list, int fromIndex, int toIndex, ExceptionHandler2 action, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: forEach");
        } else {
            if ((mask & 1) != 0) {
                fromIndex = 0;
            }

            if ((mask & 2) != 0) {
                // On an empty list this gives -1.
                toIndex = list.getSize() - 1;
            }

            list.forEach(fromIndex, toIndex, action);
        }
    }
}
