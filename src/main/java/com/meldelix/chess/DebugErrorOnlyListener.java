/*
 * Failure-only handler for debug requests that need nothing on success. It shows the error text as
 * a short toast and logs it, then logs the raw server JSON when one came back.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.core.util.Log;

public class DebugErrorOnlyListener implements FailureListener {
	
	final ChessDebugActivity activity;
	
	public DebugErrorOnlyListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(ApiError errorCode, String errorText, JsonObject rawServerError){
		// The activity serves as the toast context, so the message appears over the debug screen.
		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		Log.e(ChessDebugActivity.getTag(), errorText);
		if (rawServerError != null)
			Log.e(ChessDebugActivity.getTag(), rawServerError.toString());
	}
	
	
}
