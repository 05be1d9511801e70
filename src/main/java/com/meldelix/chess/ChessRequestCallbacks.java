/*
 * Declares no members of its own; it only extends RequestCallbacks.
 */
package com.meldelix.chess;

public interface ChessRequestCallbacks extends RequestCallbacks {
}
