/*
 * Result handler for a single-item request on the debug screen. A failure is shown as a short
 * toast and written to the error log, and a received GuildInfo is written to the info log through
 * its toString.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

public class DebugErrorItemListener implements GameResultListener {
	
	final ChessDebugActivity activity;
	
	public DebugErrorItemListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(ApiError errorCode, String errorText, JsonObject rawServerError){
		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		Log.e(ChessDebugActivity.getTag(), errorText);
		// The raw server JSON is optional, so it is logged only when present; the error text is
		// always toasted and logged first.
		if (rawServerError != null)
			Log.e(ChessDebugActivity.getTag(), rawServerError.toString());
	}
	
	@Override
	public void onGame(GuildInfo game){
		Log.i(ChessDebugActivity.getTag(), game.toString());	
	}
}
