/*
 * Debug-screen handler for a request that returns a list of GuildInfo items. A failure pops a
 * short toast and goes to the error log, with the raw server JSON added when one came back. On
 * success, each item is logged at info level.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

import java.util.List;

public class DebugErrorLogListener implements MoveListListener {
	
	final ChessDebugActivity activity;
	
	public DebugErrorLogListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see com.meldelix.chess.MoveListListener#onFailure(com.meldelix.chess.ApiError, java.lang.String, com.google.gson.JsonObject)
	 */
	@Override
	public void onFailure(ApiError errorCode, String errorText, JsonObject rawServerError){
		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		Log.e(ChessDebugActivity.getTag(), errorText);
		if (rawServerError != null)
			Log.e(ChessDebugActivity.getTag(), rawServerError.toString());
	}
	
	/* (non-Javadoc)
	 * @see com.meldelix.chess.MoveListListener#onMovesLoaded(java.util.List)
	 */
	@Override
	public void onMovesLoaded(List<GuildInfo> guildInfos){
		// Null and empty lists are both skipped without output; items are logged one line each in
		// list order, using their toString form.
		if (guildInfos != null)
			for (GuildInfo guildInfo:guildInfos){
				Log.i(ChessDebugActivity.getTag(), guildInfo.toString());	
			}	
	}
}
