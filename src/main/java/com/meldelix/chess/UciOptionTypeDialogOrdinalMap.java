/*
 * Maps each UciOptionType ordinal to a case number for a switch: Check 1, Spin 2, CustomSpin 3,
 * Combo 4, Button 5 and String 6. These numbers differ from UciOptionTypeOrdinalMap, where String
 * is 5, so each switch must index the table it was written against.
 */
package com.meldelix.chess;

public class UciOptionTypeDialogOrdinalMap {
    public static final int[] $SwitchMap$com$meldelix$chess$UciOptionType = new int[UciOptionType.values().length];

    static {
        // A NoSuchFieldError for one constant is swallowed, so class setup continues and that slot
        // stays 0, which no case number uses.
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
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.Button.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$meldelix$chess$UciOptionType[UciOptionType.String.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
