/*
 * Calls irCopyToTemporary on the given value and swaps arguments for defaults where defaultsMask
 * bits are set: 1 makes the name null, and 2 and 4 make the two options false. A non-null marker
 * is refused with an exception.
 */
package com.meldelix.chess;

import androidx.compose.compiler.plugins.kotlin.lower.IrChangedBitMaskValue;
import androidx.compose.compiler.plugins.kotlin.lower.IrChangedBitMaskVariable;

public final class IrCopyToTemporaryKt {

    public static IrChangedBitMaskVariable copyToTemporary$default(IrChangedBitMaskValue irChangedBitMaskValue, String name, boolean firstOption, boolean secondOption, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: irCopyToTemporary");
        }
        // Mask 5 gives a null name, keeps firstOption as passed and forces secondOption to false.
        return irChangedBitMaskValue.irCopyToTemporary((defaultsMask & 1) != 0 ? null : name, (defaultsMask & 2) != 0 ? false : firstOption, (defaultsMask & 4) != 0 ? false : secondOption);
    }
}
