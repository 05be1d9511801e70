/*
 * Marker interface that adds no members of its own to BaseMarker.
 */
package com.meldelix.chess;

public interface EmptyMarkerInterface extends BaseMarker {
}
