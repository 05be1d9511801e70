/*
 * Wraps the fragment's gameCallback: it forwards a game creation result and then logs it as a
 * game_creation event under the given source and tracking ID.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class LoggingGameCreateCallback implements ServiceCallback {

  final UnifiedFriendSelectorFragment fragment;

  final String source;

  final String trackingId;

  public LoggingGameCreateCallback(UnifiedFriendSelectorFragment fragment, String source, String trackingId) {
    this.fragment = fragment;
    this.source = source;
    this.trackingId = trackingId;
  }

  @Override
  public void onComplete(Object object) {
    notifyGameCreated((WFGame)object);
  }

  public void notifyGameCreated(WFGame result) {
    // The wrapped callback runs first, so the event is logged only after it returns; the game ID
    // is sent as a string.
    fragment.gameCallback.onComplete(result);
    String gameIdString = String.valueOf(result.getGameId());
    ServiceLocator.getTracker().trackEvent("game_creation", source, "succeeded", null, null, trackingId, gameIdString);
  }

  @Override
  public void onError(ErrorCode errorCode, String message) {
    fragment.gameCallback.onError(errorCode, message);
    // Failures log the error message as the label and send no game ID.
    ServiceLocator.getTracker().trackEvent("game_creation", source, "failed", message, null, trackingId, null);
  }
}
