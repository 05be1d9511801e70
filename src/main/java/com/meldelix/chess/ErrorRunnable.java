/*
 * Wraps one error report as a Runnable so it can be posted to another thread; PendingErrorCallback
 * posts it to the UI thread. It either reads the callback, error type and message from a
 * PendingErrorCallback, or holds its own callback, code and message.
 */
package com.meldelix.chess;

public class ErrorRunnable implements Runnable {
  public final PendingErrorCallback pendingCallback;
  /** Set instead of pendingCallback by the user manager's form. */
  public ServiceCallback<?> callback;
  public ErrorCode errorCode;
  public String message;

  public ErrorRunnable(PendingErrorCallback pendingCallback) {
    this.pendingCallback = pendingCallback;
  }

  /** Reports the given error to a user-manager callback. */
  public ErrorRunnable(UserManager manager, ServiceCallback<?> callback, ErrorCode errorCode, String message) {
    this.pendingCallback = null;
    this.callback = callback;
    this.errorCode = errorCode;
    this.message = message;
  }

  @Override
  public void run() {
    // A null pendingCallback marks an instance built by the second constructor, so its own fields
    // are used.
    if (this.pendingCallback == null) {
      this.callback.onError(this.errorCode, this.message);
      return;
    }
    this.pendingCallback.callback.onError(this.pendingCallback.errorType, this.pendingCallback.message);
  }
}
