/*
 * Request callback for looking up a public game from the debug screen. On success it opens the
 * game with both player ids and the PROFILE open source. On failure it toasts a message naming the
 * game and the error. Progress updates are ignored.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class GameLookupCallback extends RequestCallback<WFPublicGame> {
	
	final ChessDebugActivity activity;
	/**
	 * Used only to name the game in the failure toast.
	 */
	final String gameName;

	public GameLookupCallback(ChessDebugActivity activity, String gameName){
		this.activity = activity;
		this.gameName = gameName;
	}

	@Override
	public void onProgress(int count, int total, int offset, boolean includesStale, boolean includesLocal, WFPublicGame data) {
		//Status Update.. do nothing
	}

	@Override
	public void onFailure(int requestId, ApiError errorCode, String errorDescription) {
		Toast.makeText(activity, String.format("Could not find game %s. (%s)", gameName, errorDescription), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int requestId, WFPublicGame data) {
		ManagerLocator.getGameNavigator().openGame(activity, data.getGameId(), data.getPlayerOneId(), data.getPlayerTwoId(), GameOpenSource.PROFILE);
	}
}
