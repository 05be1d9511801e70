/*
 * Three logging modes: pretty, debug and none, with no other data.
 */
package com.meldelix.chess;

public enum LogMode {
    PRETTY,
    DEBUG,
    NONE;

    private LogMode() {
    }
}
