/*
 * TimedCommand for isready that turns its outcome into a CompletionListener call: an error wins
 * over a timeout, and only a clean finish calls onComplete.
 */
package com.meldelix.chess;

final class ReadyTimeoutCommand extends TimedCommand<Void> {
	
	final CompletionListener callback;
	
	ReadyTimeoutCommand(long timeoutMillis, CompletionListener callback) {
		super(timeoutMillis);
		this.callback = callback;
	}

	@Override
	public void onFinished(Void commandResult, EngineError error, boolean timedOut) {
		if (error != null) {
			callback.onError(error);
		} else if (timedOut) {
			callback.onError(EngineError.TimedOut);
		} else {
			callback.onComplete();
		}
	}

}
