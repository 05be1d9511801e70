/*
 * Handles the outcome of recovering a game in the list. A recovered game that is not hidden, out
 * of sync or matchmaking gets the fragment as its move listener. Such a game, or an error, instead
 * hides the loading indicator and, when the fragment is attached, shows a short toast. Both paths
 * end with hideLoading.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RecoverGameCallback implements ServiceCallback
{
  // Member Variables
  final GameListFragment fragment;


  public RecoverGameCallback(final GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onComplete(Object inType)
  {
    handleRecoveredGame((WFGame) inType);
  }


  @Override
  public void onError(ErrorCode inErrorCode, String inMessage)
  {
    fragment.hideLoadingIndicator();
    // A fragment without an activity has no context for a toast, so the message is skipped then.
    if (fragment.getActivity() != null)
    {
      Toast.makeText(fragment.getContext(), inMessage, Toast.LENGTH_SHORT).show();
    }

    fragment.hideLoading();
  }


  public void handleRecoveredGame(final WFGame inRecoveredGame)
  {
    // For example, a game whose display state is OUT_OF_SYNC goes to the else branch and gets the
    // recover-failed message.
    if (inRecoveredGame.getDisplayState() != WFGameDisplayState.HIDDEN
        && inRecoveredGame.getDisplayState() != WFGameDisplayState.OUT_OF_SYNC
        && inRecoveredGame.getDisplayState() != WFGameDisplayState.MATCHMAKING)
    {
      ManagerLocator.getGameManager().addMoveListener(inRecoveredGame.getGameId(), fragment);
    }
    else
    {
      fragment.hideLoadingIndicator();
      if (fragment.getActivity() != null)
      {
        Toast.makeText(
            fragment.getContext(),
            fragment.getResourceString(StringIds.error_message_game_list_game_oss_recover_failed),
            Toast.LENGTH_SHORT).show();
      }
    }

    fragment.hideLoading();
  }
}
