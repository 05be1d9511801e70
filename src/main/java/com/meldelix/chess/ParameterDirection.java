/*
 * Three directions, each carrying the text that toString returns. INV's text is empty, and
 * allValues builds a new array in declaration order on every call.
 */
package com.meldelix.chess;

public enum ParameterDirection {
    IN("in"),
    OUT("out"),
    INV("");

    public final String label;

    private ParameterDirection(String label) {
        this.label = label;
    }

    public final static ParameterDirection[] allValues() {
        return new ParameterDirection[] {IN, OUT, INV};
    }

    @Override
    public String toString() {
        return label;
    }
}
