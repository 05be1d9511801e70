/*
 * TimedCommand for a search: onLine picks the move from the bestmove line and completes with it,
 * and onFinished passes the move, the error or a timeout to an optional listener.
 */
package com.meldelix.chess;

import android.text.TextUtils;
import android.util.Log;

class UciSearchRequest extends TimedCommand<String> {

	final UciEngine engine;

	final BestMoveListener listener;

	UciSearchRequest(UciEngine engine, long timeoutMillis, BestMoveListener listener) {
		super(timeoutMillis);
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onFinished(String bestMove, EngineError error, boolean timeout) {
		Log.d(UciEngine.TAG, "UCI search move finished, timed out: " + timeout);
		if (listener != null) {
			if (error != null) {
				listener.onError(error);
			} else if (timeout) {
				// On timeout the engine is told to stop before TimedOut is reported.
				engine.sendSimple("stop", false);
				listener.onError(EngineError.TimedOut);
			} else {
				listener.onBestMove(bestMove);
			}
		}
	}

	@Override
	public void onLine(String line) {
		if (line.startsWith("bestmove ")) {
			Log.d(UciEngine.TAG, "UCI search move line: " + line);
			String[] tokens = line.split(" ");
			// "bestmove e2e4 ponder e7e5" completes with e2e4. A bare "bestmove " splits to one
			// token and is skipped, and a double space gives an empty second token, which is
			// skipped too.
			if (tokens.length >= 2 && !TextUtils.isEmpty(tokens[1])) {
				Log.d(UciEngine.TAG, "best move token: " + tokens[1]);
				complete(tokens[1]);
			}
		}
	}
}
