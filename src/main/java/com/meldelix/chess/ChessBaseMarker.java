/*
 * Marker interface that adds nothing to Position2.
 */
package com.meldelix.chess;

public interface ChessBaseMarker extends Position2 {
}
