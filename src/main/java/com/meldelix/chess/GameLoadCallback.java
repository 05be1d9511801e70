/*
 * Handles the result of a game service call. When the returned game's opponent id is -1, it sets
 * the session state to 1 and finishes the activity. Otherwise it loads that game through the game
 * manager. On error, it replaces the current dialog with the message.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;

final class GameLoadCallback implements ServiceCallback
{
  final BaseActivity activity;

  GameLoadCallback(BaseActivity activity)
  {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object object)
  {
		handleGame((WFGame) object);
	}

	public void handleGame(WFGame wfgame)
  {
		if (wfgame.getOpponentId() == -1L)
    {
			// With a null activity, the -1 case does nothing at all, not even setting the session
			// state.
			if (activity != null)
      {
        ChessApplication.setSessionState(1);
				activity.finish();
			}
		}
		else
    {
			ManagerLocator.getGameManager().loadGame(wfgame.getGameId(), GameDialogs.gameEventListener);
		}
	}

	@Override
	public void onError(ErrorCode errCode, String message)
  {
		GameDialogs.hideCurrentDialog();
		GameDialogs.showTextDialog(message, null);
	}
}
