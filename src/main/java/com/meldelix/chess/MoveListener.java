package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Reports a move's progress: sending, submitted, or failed with error details.
 */
public interface MoveListener {
   void onMoveFailed(WFMove move, ServiceErrorCode errorCode, String message);

   void onMoveSending(WFMove move);

   void onMoveSubmitted(WFMove move);
}
