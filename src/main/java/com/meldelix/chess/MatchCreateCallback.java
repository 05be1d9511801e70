package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Intent;

import com.meldelix.chess.ui.game.ChessGameActivity;

/**
 * Callback for create game service calls. Once the server response has
 * been received, the game entry activity is started.
 */
final class MatchCreateCallback implements ServiceCallback
{
  // ------------------------------------------------------------------------
  // Public methods.
  // ------------------------------------------------------------------------

  /** @see ServiceCallback#onComplete(Object) */
  @Override
  public void onComplete(Object object) {
    // The response is expected to be a GameStateModel or null; any other type throws
    // ClassCastException.
    startMatchActivity((GameStateModel) object);
  }

  /** @see ServiceCallback#onError(ErrorCode, String) */
  @Override
  public void onError(ErrorCode errCode, String message) {
    ChessGameActivity bca = GameDialogs.activityRef.get();
    // The toast is posted through ThreadUtils.runOnUiThread because toasts must be shown on the UI
    // thread.
    ThreadUtils.runOnUiThread(new ErrorToastRunnable(this, bca, message));
    GameDialogs.hideCurrentDialog();
  }

  /**
   * Posts the result event and, when a game state was received, starts the
   * game entry activity.
   */
  public void startMatchActivity(GameStateModel gameState) {

    final ChessGameActivity bca = GameDialogs.activityRef.get();

    // The result event is posted even when no game state came back. Its flag is true unless a
    // practice-mode game was returned.
    EventBus.getDefault().post(new ActivityResult(gameState == null || !gameState.isPracticeMode()));

    // The activity is only started when a game state exists, and this path requires bca to be
    // non-null.
    if (null != gameState)
    {
      final ActivityRegistry reg = ActivityRegistry.getInstance();
      final Intent intent = new Intent(bca, reg.getGameEntryClass());
      bca.startActivity(intent);
    }
  }

}
