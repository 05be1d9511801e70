/*
 * Handles the answer to a rematch request from the game list, and every outcome first dismisses
 * the CreatingGame dialog. A game result logs a yes rematch event and opens that game, a null
 * result logs no, and an error shows a general error dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RematchCallback2 implements ResultCallback<WFGame>
{
  // Member Variables
  final GameListFragment fragment;

  /**
   * The opponent and game ids as text, used only for the no event, since no game is returned then.
   */
  final String opponentIdText;

  final String gameIdText;


  public RematchCallback2(final GameListFragment inFragment, String inOpponentIdText, String inGameIdText)
  {
    this.fragment = inFragment;
    this.opponentIdText = inOpponentIdText;
    this.gameIdText = inGameIdText;
  }


  @Override
  public void onComplete(WFGame inType)
  {
    onRematchResult(inType);
  }


  public void onRematchResult(WFGame inResult)
  {
    fragment.dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());

    if (inResult != null)
    {
      // The ids logged here come from the returned game, not from the text ids given to the
      // constructor.
      ServiceLocator.getAnalytics().trackEvent("flows", "game_list", "rematch_dialog", "yes", null,
          String.valueOf(inResult.getOpponentId()), String.valueOf(inResult.getGameId()));
      fragment.openGame(inResult.getGameId());
    }
    else
    {
      ServiceLocator.getAnalytics().trackEvent("flows", "game_list", "rematch_dialog", "no", null,
          opponentIdText, gameIdText);
    }
  }


  @Override
  public void onError(ServiceErrorCode inErrorCode, String inMessage)
  {
    fragment.dismissDialogOnUiThread(DialogKey.GameFragment_CreatingGame.ordinal());

    fragment.showErrorDialog(fragment.getResourceString(StringIds.error_message_general_title), inMessage);

  }
}
