/*
 * Display states for a game row, mapped from each game's own display state in
 * GameListBuilder.buildGameCells.
 */
package com.meldelix.chess;

public enum GameCellState {
  MOVE_USER,
  MOVE_SEARCHING,
  MOVE_OPPONENT,
  WON_OPPONENT,
  WON_USER,
  INVITE_DECLINED_USER,
  INVITE_DECLINED_OPPONENT,
  DRAW,
  OUT_OF_SYNC
}
