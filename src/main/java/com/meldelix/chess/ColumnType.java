package com.meldelix.chess;

/**
* Value type of a database column.
*/
public enum ColumnType {
    /**
     * ColumnTypeSwitchMap reads these by ordinal(); a new constant has slot 0 there until it is
     * listed.
     */
    Int,
    Bool,
    Double,
    Date,
    String,
    Data,
    Long
}
