package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Reports a move's outcome: received with error details, accepted, or submitted.
 */
public interface MoveListener {
   void onMoveReceived(WFMove move, ServiceErrorCode errorCode, String message);

   void onMoveAccepted(WFMove move);

   void onMoveSubmitted(WFMove move);
}
