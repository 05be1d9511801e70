/*
 * Maps each listed GameResult constant's ordinal to a fixed case number from 1 to 5; unlisted
 * constants keep the array default 0.
 */
package com.meldelix.chess;

// Ordinal lookup table for switches over GameResult.
class GameOutcomeMapping {
    /**
     * Sized from values().length, so every GameResult ordinal is a valid index.
     */
    static final int[] outcomeSwitchMap = new int[GameResult.values().length];

    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant skips only that
        // entry.
        try {
            outcomeSwitchMap[GameResult.YouWon.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameResult.TheyWon.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameResult.Draw.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameResult.YouResigned.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameResult.TheyResigned.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
