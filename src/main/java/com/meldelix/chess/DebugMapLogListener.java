/*
 * Debug handler for a request that returns a map of string keys to string lists. A failure is
 * toasted and logged, and on success only the keys are logged, not their value lists.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

import java.util.List;
import java.util.Map;

public class DebugMapLogListener implements MapListener {
	
	final ChessDebugActivity activity;
	
	public DebugMapLogListener(ChessDebugActivity activity) {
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
	public void onMapLoaded(Map<String, List<String>> entries){
		// The map must not be null, because keys are read directly from its key set; they come out
		// in whatever order that set iterates.
		for (String key:entries.keySet()){
			Log.i(ChessDebugActivity.getTag(), key.toString());	
		}
	}
	
}
