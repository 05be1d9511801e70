package com.meldelix.chess;

/**
 * The analytics names of the computer opponent's difficulties: 1 to 4 are beginner, intermediate,
 * expert and impossible; any other level is reported as the number itself (as RematchAction's
 * resignGame does).
 */
public final class DifficultyNames {
    private static final String[] NAMES = {"beginner", "intermediate", "expert", "impossible"};

    private DifficultyNames() {
    }

    public static String getName(int difficulty) {
        return difficulty > 0 && difficulty <= NAMES.length ? NAMES[difficulty - 1] : Integer.toString(difficulty);
    }

    public static String nameFor(int difficulty) {
        return getName(difficulty);
    }

    public static String getLabel(int difficulty) {
        return getName(difficulty);
    }
}
