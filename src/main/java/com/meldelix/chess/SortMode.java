package com.meldelix.chess;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum SortMode {
    /**
     * Sort by activity.
     */
    ACTIVITY,
    /**
     * Sort alphabetically.
     */
    A_TO_Z
}
