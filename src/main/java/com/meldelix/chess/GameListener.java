package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Hears what the game manager does with moves and syncs. Every method has an empty default, so a
 * listener overrides only what it needs.
 */
public interface GameListener {
    default void onMoveSending(WFMove move) {
    }

    default void onMoveSubmitted(WFMove move) {
    }

    default void onMoveFailed(WFMove move, ServiceErrorCode errorCode, String errorMessage) {
    }

    default void onMoveResend(WFMove move) {
    }

    default void onMoveProcessed(WFMove move) {
    }

    default void onSyncStarted() {
    }

    default void onGameEvent(GameEvent event) {
    }

    default void onGameError(ServiceErrorCode errorCode, String errorMessage) {
    }

    default void onGameListUpdated() {
    }
}
