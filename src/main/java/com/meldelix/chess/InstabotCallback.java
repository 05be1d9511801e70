/*
 * Completes creation of a game against the instant bot. On success it closes the GameCreate
 * progress dialog, records a succeeded analytics event, registers the fragment for the game's
 * moves and refreshes the list. On error it closes the same dialog and shows a general error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class InstabotCallback implements ServiceCallback
{
  final GameListFragment fragment;


  public InstabotCallback(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onComplete(Object inType)
  {
    onInstabotGameCreated((WFGame) inType);
  }


  public void onInstabotGameCreated(WFGame inResult)
  {
    fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());

    ServiceLocator.getAnalytics().trackEvent("game_creation", "instabot", "succeeded", null, null, "1", null);

    // The result must be non-null here, because its id is read without a check.
    ManagerLocator.getGameManager().addMoveListener(inResult.getGameId(), fragment);

    fragment.refreshView();
  }


  @Override
  public void onError(ErrorCode inErrorCode, String inMessage)
  {
    fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());

    fragment.showErrorDialog(fragment.getResourceString(StringIds.error_message_general_title), inMessage);
  }
}
