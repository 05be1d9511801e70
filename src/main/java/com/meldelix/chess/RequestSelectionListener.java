/*
 * Marker interface with no methods, implemented by RequestSelectionState.
 */
package com.meldelix.chess;

public interface RequestSelectionListener {
}
