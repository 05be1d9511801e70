package com.meldelix.chess;

// Ordinal lookup table for switches over GameOutcome.
class GameOutcomeMapping {
    /**
     * Indexed by ordinal. 1 to 5 are the case numbers and 0 marks an unlisted outcome. Each
     * guarded entry is skipped if its constant is missing.
     */
    static final int[] outcomeSwitchMap = new int[GameOutcome.values().length];

    static {
        try {
            outcomeSwitchMap[GameOutcome.YouWon.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameOutcome.TheyWon.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameOutcome.Draw.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameOutcome.YouResigned.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            outcomeSwitchMap[GameOutcome.TheyResigned.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
