/*
 * Package-private ordinal-to-case table for UciOptionType with five entries, Check 1 through
 * String 5; Button has no entry, so its slot stays 0 and matches no case.
 */
package com.meldelix.chess;

class UciOptionTypeOrdinalMap {
    static final int[] $SwitchMap$com$meldelix$chess$UciOptionType = new int[UciOptionType.values().length];

    static {
        // Each assignment is guarded separately, so a constant absent at run time leaves only its
        // own slot at 0.
        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.Check.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.Spin.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.CustomSpin.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.Combo.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.String.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
