package com.meldelix.chess;

/**
 * Marker interface.
 */
public interface FragmentMarker {
    
}
