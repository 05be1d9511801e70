/*
 * Result handler for a single GuildInfo request on the debug screen. A failure is toasted and
 * logged as an error, with the raw server JSON added when present. A success logs the item at info
 * level.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

public class DebugItemLogListener implements GameResultListener {
	
	final ChessDebugActivity activity;
	
	public DebugItemLogListener(ChessDebugActivity activity) {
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
	public void onGame(GuildInfo guildInfo){
		// Only the toString form is logged; nothing is shown on screen for a successful result.
		Log.i(ChessDebugActivity.getTag(), guildInfo.toString());	
	}
}
