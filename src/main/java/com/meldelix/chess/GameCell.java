/*
 * Row for one game: buildGameCells fills in the game, its mapped GameCellState, the timer,
 * new-move and game-over flags, and then passes the cell to decorateGameCell, which may change any
 * of them.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

public class GameCell extends MenuItem2 {
  public WFGame game;
  public GameCellState displayState;
  public boolean showGameOver = false;
  public boolean hasTimer = false;
  public boolean hasNewMove = false;
  public String statusText = null;
  final GameListBuilder owner;

  public GameCell(GameListBuilder owner, GameListItemType layout, int background) {
    super(owner, layout, background);
    this.owner = owner;
  }
}
