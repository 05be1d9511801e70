/*
 * Finishes a game request for the game list. A ready game gets the fragment added as its move
 * listener and the list redrawn. An error resets the fragment's state, closes the GameCreating
 * dialog, clears the creating flag and shows an error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameReadyCallback2 implements ServiceCallback
{
  final GameListFragment fragment;


  public GameReadyCallback2(final GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onComplete(Object inType)
  {
    onGameReady((WFGame) inType);
  }


  public void onGameReady(WFGame inGame)
  {
    // A null game is ignored and leaves the list unchanged.
    if (inGame != null)
    {
      ManagerLocator.getGameManager().addMoveListener(inGame.getGameId(), fragment);
      fragment.refreshView();
    }
  }


  @Override
  public void onError(ErrorCode inErrorCode, String inMessage)
  {
    GameListFragment.resetState(fragment);
    
    fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());

    GameListFragment.setCreatingGame(fragment, false);
    
    fragment.showErrorDialog(fragment.getResourceString(StringIds.error_message_general_title), inMessage);

  }
}
