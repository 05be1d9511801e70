/*
 * Lists the row kinds a chat item can take; ChatMessageItem keeps one as its fixed type tag.
 */
package com.meldelix.chess;

public enum ChatItemType {
    YourChat, TheirChat, DateTime, Move, TheirMove, Rematch;
}
