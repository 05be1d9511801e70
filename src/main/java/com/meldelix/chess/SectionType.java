/*
 * Two-value enum, HEADER then GAME, whose ordinals follow that declaration order.
 */
package com.meldelix.chess;

public enum SectionType {
    HEADER,
    GAME;

    private SectionType() {
    }
}
