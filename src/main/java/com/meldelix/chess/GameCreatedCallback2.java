/*
 * Handles the result of the game creation that GameCreator starts, reading that creator's
 * fragment, user and context. Both outcomes log the result and dismiss the GameCreating progress
 * dialog that GameCreator showed. An error also shows a general error dialog, and a success
 * registers the fragment for the new game's moves.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

class GameCreatedCallback2 implements ServiceCallback
{
  final GameCreator creator;


  GameCreatedCallback2(GameCreator creator)
  {
    this.creator = creator;
  }


  @Override
  public void onComplete(Object inType)
  {
    // Expects a WFGame, and any other type fails the cast.
    onGameCreated((WFGame) inType);
  }


  @Override
  public void onError(ErrorCode inErrorCode, String inMessage)
  {
    creator.fragment.logPlayingNowError(creator.user, inMessage);
    creator.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
    creator.fragment.showErrorDialog(creator.context.getString(StringIds.error_message_general_title), inMessage);
  }


  public void onGameCreated(final WFGame inGame)
  {
    creator.fragment.logPlayingNowConfirmed(creator.user, inGame);
    creator.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());

    ManagerLocator.getGameManager().addMoveListener(inGame.getGameId(), creator.fragment);
  }

}
