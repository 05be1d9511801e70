/*
 * Completion listener for the stop command: errors go to the search's callback, and completion is
 * ignored.
 */
package com.meldelix.chess;

class StopCallback2 implements CompletionListener {
	
	final SearchTimeoutTask owner;
	
	StopCallback2(SearchTimeoutTask owner) {
		this.owner = owner;
	}

	@Override
	public void onError(EngineError error) {
		owner.callback.onError(error);
	}

	@Override
	public void onComplete() {
	}
}
