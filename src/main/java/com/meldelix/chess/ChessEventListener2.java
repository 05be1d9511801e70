/*
 * Adds no members; the ChessEventListener contract applies unchanged under this type.
 */
package com.meldelix.chess;

public interface ChessEventListener2 extends ChessEventListener {
}
