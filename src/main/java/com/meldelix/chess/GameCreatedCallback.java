/*
 * Receives the result of the create-game request started by CreateGameDialogListener and always
 * dismisses its creating-game progress dialog first. On success it loads the new game by id with a
 * callback from the profiles fragment. On error it shows an OK alert with the service's message
 * under a general error title.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class GameCreatedCallback implements ServiceCallback
{
	final CreateGameDialogListener parent;
	GameCreatedCallback(CreateGameDialogListener parent)
	{
		this.parent=parent;
	}
	@Override
	public void onComplete(Object game)
	{
		// The service must deliver a WFGame here, or this cast throws ClassCastException.
		WFGame wfgame = (WFGame)game;
		handleGameCreated(wfgame);
	}
	
	@Override
	public void onError(ErrorCode error, String message)
	{
		parent.fragment.dismissDialogOnUiThread(DialogType.Profiles_Creating_Game.dialogOrdinal());
		String title = parent.context.getString(R.string.error_message_general_title);
		WFNewAlertDialogFragment error_alert = WFNewAlertDialogFragment.createOkDialog(parent.context,
				DialogType.Profiles_Error.dialogOrdinal(), title, message);
		parent.fragment.showDialog(error_alert);
	}
	
	public void handleGameCreated(WFGame game)
	{
		parent.fragment.dismissDialogOnUiThread(DialogType.Profiles_Creating_Game.dialogOrdinal());
		long gameId = game.getGameId();
		// The follow-up load gets its callback from the profiles fragment, so what happens after
		// creation is decided there, not here.
		ServiceCallback callback = ChessProfilesFragment.newGameCallback(parent.fragment);
		ManagerLocator.getGameService().loadGame(gameId, callback);
	}
}
