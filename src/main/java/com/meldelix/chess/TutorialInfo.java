package com.meldelix.chess;

/**
 * Represents persisted resource level info for a tutorial
 */
public class TutorialInfo {
    /**
     * There is no constructor or setter here; the fields stay 0 and null until filled elsewhere.
     */
    private int id;
    private String name;

    /**
     * @return int id for this tutorial
     */
    public int getId() {
        return id;
    }

    /**
     * @return String representation of this tutorial
     */
    public String getName() {
        return name;
    }
}
