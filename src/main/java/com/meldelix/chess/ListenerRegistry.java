/*
 * Registers a listener for events of a given type, together with an executor.
 */
package com.meldelix.chess;

import java.util.concurrent.Executor;

public interface ListenerRegistry {
    public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> listener);
}
