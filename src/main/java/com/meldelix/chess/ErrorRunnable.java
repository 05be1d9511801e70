package com.meldelix.chess;

/**
 * Reports the error code and message captured when the pending callback was built.
 */
public class ErrorRunnable implements Runnable {
  public final PendingErrorCallback pendingCallback;

  public ErrorRunnable(PendingErrorCallback pendingCallback) {
    this.pendingCallback = pendingCallback;
  }

  @Override
  public void run() {
    this.pendingCallback.callback.onError(this.pendingCallback.errorType, this.pendingCallback.message);
  }
}
