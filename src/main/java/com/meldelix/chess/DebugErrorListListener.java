/*
 * Result handler for a chat-message list request on the debug screen. A failure is toasted and
 * logged as an error, and each loaded message is also logged at error level.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

import java.util.List;

public class DebugErrorListListener implements ResultListListener {
	
	final ChessDebugActivity activity;
	
	public DebugErrorListListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(ApiError errorCode, String errorText, JsonObject rawServerError){
		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		Log.e(ChessDebugActivity.getTag(), errorText);
		if (rawServerError != null)
			Log.e(ChessDebugActivity.getTag(), rawServerError.toString());
	}

	@Override
	public void onResultsLoaded(List<ChatMessage> messages){
		// A null list logs nothing, and an empty list also logs nothing because the loop body
		// never runs.
		if (messages != null)
			for (ChatMessage message:messages){
				Log.e(ChessDebugActivity.getTag(), message.toString());
			}
	}
	
	
}
