/*
 * SessionState under another name; it adds no members of its own.
 */
package com.meldelix.chess;

public interface ChessListener extends SessionState {}
