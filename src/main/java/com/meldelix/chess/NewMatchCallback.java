/*
 * Callback for a post-game new match request: on success it loads the returned game and logs a
 * creation event; on failure it shows a fixed error dialog.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;

final class NewMatchCallback implements ServiceCallback
{

	@Override
	public void onComplete(Object object)
  {
    handleNewGame((WFGame)object);
	}

	@Override
	public void onError(ErrorCode errCode, String message)
  {
		// The server's code and message are ignored; a generic localized text is always shown.
		GameDialogs.showTextDialog(ChessApplication.getChessApplication().getString(R.string.error_message_remote_service_command_unknown_server_error), null);
	}

	public void handleNewGame(WFGame wfgame)
  {
    ManagerLocator.getGameManager().loadGame(wfgame.getGameId(), GameDialogs.gameEventListener);
      // Logged right after loadGame is called, not after the game finishes loading.
      Analytics.getInstance().trackEvent("game_creation", "playing_now", "succeeded", "from_post_game_new_match", null, null, null);
  }
}
