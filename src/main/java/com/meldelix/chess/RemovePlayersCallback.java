/*
 * Wraps a caller's callback for a request that removes players. Progress and failure pass straight
 * through. On success the players are removed from the user manager's pending set and from the
 * user center's blocked set, and only then is the delegate told.
 */
package com.meldelix.chess;

import java.util.List;

class RemovePlayersCallback extends RequestCallback<Void> {

  final UserManager outer;
  final RequestCallback delegate;
  final List players;

  RemovePlayersCallback(UserManager this_obj, RequestCallback delegate, List players) {
    this.outer = this_obj;
    this.delegate = delegate;
    this.players = players;
  }

  @Override
  public void onProgress(int requestId, int progress, int total,
                         boolean isFinalValue, boolean isFirstValue, Void object) {
    if (this.delegate != null) {
      this.delegate.onProgress(requestId, progress, total, isFinalValue, isFirstValue, object);
    }
  }

  @Override
  public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
    if (this.delegate != null) {
      this.delegate.onFailure(requestId, errorCode, errorMessage);
    }
  }

  @Override
  public void onSuccess(int requestId, Void object) {
    // Both sets are updated before the delegate runs, so its success handler already sees the
    // removal.
    this.outer.pendingUserIds.removeAll(this.players);
    // The user center keeps its own blocked set (profile buttons read it).
    ManagerLocator.getUserCenter().blockedUserIds.removeAll(this.players);
    if (this.delegate != null) {
      this.delegate.onSuccess(requestId, object);
    }
  }
}
