package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * A game sync run, as the game manager hears it: progress, errors, moves that came in, and the
 * online and loaded state.
 */
public final class GameSync {

    private GameSync() {
    }

    public interface Listener {
        void onProgress(String status, int percentComplete);

        void onError(ServiceErrorCode serviceErrorCode, String message);

        void onMoveReceived(WFMove move, ServiceErrorCode serviceErrorCode, String message);

        void onRefresh();

        void onStatusChanged(String reason, boolean isOnline, boolean areGamesLoaded);
    }
}
