/*
 * Empty marker interface with no methods; types implement it only to be recognised by it.
 */
package com.meldelix.chess;

public interface ChessMarker {
}
