/*
 * Watches move events for one game and asks the game manager to refresh that game by id when a
 * move is replaced; added and failed moves are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

class GameMoveListener2
    implements MoveEventListener
{
  final UserManager manager;
  final WFGame game;

  GameMoveListener2(
      UserManager _manager,
      WFGame _game)
  {
    manager = _manager;
    game = _game;
  }

  @Override
  public void onMoveReplaced(WFMove move)
  {
    // The replaced move itself is not used; the whole game is reloaded through its id.
    ManagerLocator
        .getGameManager()
        .refreshGame(game.getGameId());
  }

  @Override
  public void onMoveAdded(WFMove param1)
  {
  }

  @Override
  public void onMoveFailed(
      WFMove move,
      ErrorCode errorCode,
      String errorMessage)
  {
  }
}
