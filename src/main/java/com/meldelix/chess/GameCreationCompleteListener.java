package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessDiscoverListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Completion handler for a game created from the discover dialog. It closes the progress dialog,
 * then opens the game or shows the error.
 */
class GameCreationCompleteListener implements ServiceCallback {
	
	final GameCreationDialogCallback parent;
	
	GameCreationCompleteListener(GameCreationDialogCallback parent){
		this.parent = parent;
	}

	@Override
	public void onComplete(Object result) {
		// The service result is expected to be a WFGame; any other type fails this cast.
		onGameCreated((WFGame)result);
	}
	
	@Override
	public void onError(ErrorCode errorCode, String errorDescription){
		AnalyticsTracker.getInstance().trackEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "error", errorDescription, null);
		// Closes the progress dialog opened in onSecondButton, before the error message is shown.
		parent.fragment.dismissDialogOnUiThread(DialogKey.ContactListFragment_GameCreate.ordinal());		
		ChessDiscoverListFragment.showAlert(parent.fragment, parent.context.getString(R.string.error_message_general_title), errorDescription);
	}
	
	/**
	 * Tracks the confirm event, closes the progress dialog, then opens the new game through the
	 * fragment's event subscriber.
	 */
	public void onGameCreated(WFGame game) {
		AnalyticsTracker.getInstance().trackEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "confirm", null, null);
		parent.fragment.dismissDialogOnUiThread(DialogKey.ContactListFragment_GameCreate.ordinal());
		ManagerLocator.getGameManager().loadGame(game.getGameId(), parent.fragment.eventSubscriber);
	}
}
