/*
 * Marker interface that adds no methods to BaseListener and gives chess event listeners a type of
 * their own.
 */
package com.meldelix.chess;

public interface ChessEventListener extends BaseListener {
}
