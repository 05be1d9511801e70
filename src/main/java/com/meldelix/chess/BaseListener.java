package com.meldelix.chess;

/**
 * The root listener type that ChessEventListener extends. Its callers name no members.
 */
public interface BaseListener {
}
