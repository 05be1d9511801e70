/*
 * Runs once the engine answers isready and starts a new game whose completion goes to next. An
 * error instead shuts the engine down and is forwarded to delegate.
 */
package com.meldelix.chess;

import java.util.concurrent.atomic.AtomicReference;

final class ReadyThenCallback implements CompletionListener {
	
	final AtomicReference engineRef;
	final BestMoveListener delegate;
	final CompletionListener next;
	
	ReadyThenCallback(AtomicReference engineRef, BestMoveListener delegate, CompletionListener next) {
		this.engineRef = engineRef;
		this.delegate = delegate;
		this.next = next;
	}

    @Override
    public void onError(EngineError error) {
        ((UciEngine)engineRef.get()).shutdown();
        delegate.onError(error);
    }

    @Override
    public void onComplete() {
        ((UciEngine)engineRef.get()).newGame(next);
    }
}
