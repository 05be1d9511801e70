/*
 * Declares a final class with no members, state or behavior.
 */
package com.meldelix.chess;

public final class ChessEmptyHolder {}
