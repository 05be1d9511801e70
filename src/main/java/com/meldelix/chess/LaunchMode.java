/*
 * The two launch modes the app tells apart: GAME_LIST and FTUE.
 */
package com.meldelix.chess;

public enum LaunchMode
{
    GAME_LIST,
    FTUE
}
