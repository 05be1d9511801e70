package com.meldelix.chess;

/**
 * The chess app's loader factory, which the application registers with the ServiceRegistry at
 * start. Nothing asks it for a loader yet.
 */
public class ChessLoaderFactory {
}
