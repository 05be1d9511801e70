package com.meldelix.chess;

/**
 * Receives each dispatched event as its type, target and action together.
 */
public interface EventDispatcher {

    void onDispatch(EventType type, EventTarget target, EventAction action);

}
