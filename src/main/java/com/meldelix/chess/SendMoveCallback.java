/*
 * Handles the server's reply to one submitted move. On a result, the server's version of the move
 * is applied and listeners learn that the move was replaced; any local move queued for the same
 * game is submitted next. On failure, the move is resent after waits of 5, 10 and 15 seconds, for
 * up to three retries, unless the error marks it invalid. Once retries end, game listeners and the
 * per-call listener are told that it failed. Every result and every failure removes the game's
 * entry from submittedMoves.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Iterator;

class SendMoveCallback extends ServiceCallbackBase<WFMove, Void> {
   final GameManager manager;
   final WFMove move;
   final MoveEventListener moveListener;
   /**
    * This is zero for the first send, and each resend passes this value plus one.
    */
   final int retryAttempt;
   final long gameId;
   SendMoveCallback(GameManager manager, Context context, ServiceCallback<Void> callback, WFMove move, MoveEventListener moveListener, int retryAttempt, long gameId) {
      super(context, callback);
      this.manager = manager;
      this.move = move;
      this.moveListener = moveListener;
      this.retryAttempt = retryAttempt;
      this.gameId = gameId;
   }

   @Override
   public void onSuccess(int connectionId, WFMove modelObject) {
      // Every success counts as a move made, and a resign move is also counted as a resignation.
      ServiceLocator.getAnalytics().trackEvent("moves_made");
      if (this.move.isResignMove()) {
         ServiceLocator.getAnalytics().trackEvent("games_resigned");
      }

   }

   @Override
   public void handleResult(int connectionId, WFMove modelObject) {
      if (modelObject != null) {
         // A null server move skips only the apply step; listeners are still notified with it.
         ManagerLocator.getAppManager().post(new SubmitMoveRunnable(this, modelObject));
      }

      this.manager.submittedMoves.remove(this.move.getGameId());
      synchronized(this.manager.gameListeners) {
         Iterator iterator = this.manager.gameListeners.iterator();

         while(iterator.hasNext()) {
            GameMoveListener gameListener = (GameMoveListener)iterator.next();
            // Game listeners receive the server's move, while the per-call listener below receives
            // the move as it was sent.
            gameListener.onMoveReplaced(modelObject);
         }

         if (this.moveListener != null) {
            this.moveListener.onMoveReplaced(this.move);
         }

         this.manager.onMoveSubmitted(this.move);
      }

      // This chains the next locally queued move for the same game after this one has been
      // accepted.
      if (this.manager.hasLocalMove(this.move.getGameId())) {
         this.manager.submitPendingMove(this.move.getGameId());
      }

   }

   @Override
   public void onFailure(int connectionId, ApiError error, String message) {
      boolean shouldRetry = true;
      this.manager.submittedMoves.remove(this.move.getGameId());
      ErrorCode errorCode = ErrorCode.UnexpectedFailure;
      Context context = this.getContext();
      String errorMessage;
      if (context != null) {
         if (error == ApiError.NoConnection) {
            errorCode = ErrorCode.NoConnection;
            String authType = AppController.getAppDisplayNameFor(context);
            errorMessage = String.format(context.getString(StringIds.error_message_internet_connection_required_message), authType);
         } else if (error == ApiError.InternalServerError) {
            errorCode = ErrorCode.UnknownServerFailure;
            errorMessage = context.getString(StringIds.error_message_remote_service_command_unknown_server_error);
         } else if (error == ApiError.Timeout) {
            errorCode = ErrorCode.Timeout;
            errorMessage = context.getString(StringIds.error_message_remote_service_command_timeout);
         } else if (error == ApiError.UnauthorizedAccess) {
            errorCode = ErrorCode.UnauthorizedAccess;
            errorMessage = context.getString(StringIds.error_message_remote_service_command_access_unauthorized);
         } else if (error == ApiError.InvalidMove) {
            errorCode = ErrorCode.InvalidMove;
            errorMessage = context.getString(StringIds.error_message_move_send_invalid);
            // An invalid move and any unrecognised error mark the stored move invalid by game and
            // move index, and such moves are not retried.
            this.manager.moveStorage.markInvalid(this.move.getGameId(), this.move.getMoveIndex());
            shouldRetry = false;
         } else {
            errorCode = ErrorCode.UnexpectedFailure;
            errorMessage = context.getString(StringIds.error_message_remote_service_command_unknown_error);
            this.manager.moveStorage.markInvalid(this.move.getGameId(), this.move.getMoveIndex());
            shouldRetry = false;
         }
      } else {
         errorMessage = "";
      }

      // Retry delays: attempt 0 waits 5 s, attempt 1 waits 10 s and attempt 2 waits 15 s, while at
      // attempt 3 the failure is reported. Connection, server, timeout and access errors are
      // retried, and so is a reply with no context.
      if (shouldRetry && this.retryAttempt < 3) {
         try {
            if (this.retryAttempt == 0) {
               Thread.sleep(5000L);
            } else if (this.retryAttempt == 1) {
               Thread.sleep(10000L);
            } else if (this.retryAttempt == 2) {
               Thread.sleep(15000L);
            }
         } catch (InterruptedException e) {
            // An interrupted wait is logged, and the resend still goes ahead.
            Log.w(GameManager.logTag, "Exception while delaying for retry");
         }

         // The resend runs on the current thread and is skipped when playing-now is opted out.
         if (!ManagerLocator.isPlayingNowOptedOut()) {
            this.manager.sendMoveToServer(this.gameId, ThreadMode.CurrentThread, this.moveListener, this.move, this.retryAttempt + 1);
         }
      } else {
         synchronized(this.manager.gameListeners) {
            Iterator iterator = this.manager.gameListeners.iterator();

            while(iterator.hasNext()) {
               GameMoveListener gameListener = (GameMoveListener)iterator.next();
               gameListener.onMoveFailed(this.move, errorCode, errorMessage);
            }

            if (this.moveListener != null) {
               this.moveListener.onMoveFailed(this.move, errorCode, errorMessage);
            }
         }
      }

   }
}
