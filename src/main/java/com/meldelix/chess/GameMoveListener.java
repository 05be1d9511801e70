/*
 * Callback contract for move events on one game: a move added, replaced or failed, a general
 * error, new FriendData, and a refresh.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

public interface GameMoveListener {
    void onMoveAdded(WFMove newMove);
    void onMoveFailed(WFMove move, ErrorCode code, String message);
    void onMoveError(ErrorCode code, String message);
    void onUpdate(FriendData data);
    void onRefresh();
    void onMoveReplaced(WFMove newMove);
}
