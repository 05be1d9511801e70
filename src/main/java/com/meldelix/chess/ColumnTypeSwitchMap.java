/*
 * Builds, once at class load, a table from each ColumnType ordinal to a case number from 1 to 7,
 * so code can branch on an int for each column type.
 */
package com.meldelix.chess;

// Ordinal lookup table used when switching over ColumnType values.
class ColumnTypeSwitchMap {
    /**
     * Sized from values().length, so every ordinal has a slot; a slot never assigned keeps 0,
     * which matches no case.
     */
    static final int[] $SwitchMap$com$meldelix$chess$ColumnType = new int[ColumnType.values().length];

    static {
        // Each assignment has its own try, so a missing constant leaves only its own slot at 0;
        // with the declared order, Int (ordinal 0) maps to 1, Long (ordinal 6) to 2 and Double
        // (ordinal 2) to 7.
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Int.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Long.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Bool.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.String.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Date.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Data.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meldelix$chess$ColumnType[ColumnType.Double.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
