package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Used to listen for general gameplay move changes
 */
public interface MoveEventListener {
    /**
     * These are the move callbacks from GameMoveListener, without the update, refresh or error
     * events.
     */
    void onMoveAdded(WFMove newMove);
    void onMoveFailed(WFMove move, ErrorCode code, String message);
    void onMoveReplaced(WFMove newMove);
}
