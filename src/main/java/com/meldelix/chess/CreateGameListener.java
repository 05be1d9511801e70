/*
 * Reacts to the start-game confirmation dialog. Yes shows a non-cancelable "creating" message,
 * then requests a game against fragment.opponentId with a CreateGameCallback that wraps this
 * listener. No and dialog cancellation each log the same "cancel" event, and neutral does nothing.
 * opponentId is read from the fragment when the dialog is answered, not copied when the listener
 * is built.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/** Dialog listener that creates a new game with the chosen opponent. */
public class CreateGameListener implements WFNewAlertDialogFragment.DialogResultListener {
  public final LeaderboardFragment fragment;
  public final Context context;

  public CreateGameListener(LeaderboardFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public void onNegativeClicked(int key, String code) {
    AnalyticsTracker.getInstance().logEventWithFlag(
        "flows",
        "game_creation",
        "leaderboard",
        "cancel",
        fragment.getGameCreateSource(),
        Long.toString(fragment.opponentId),
        null,
        true);
  }

  @Override
  public void onPositiveClicked(int key, String code) {
    String message = context.getString(R.string.game_creating);
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(
        context, DialogKey.GameListFragment_GameCreating.ordinal(), message);
    fragment.showDialogDefault(dialog);
    // The callback reaches the fragment and context only through this listener, so both must still
    // be usable when the request finishes.
    ServiceRegistry.getGameCenter().createGameOfType(fragment.opponentId, new CreateGameCallback(this),
        WFGame.WFGameCreationType.LeaderboardList);
  }

  @Override
  public void onDialogCancelled(int key) {
    // Dismissing the dialog without a button logs exactly what the negative button logs, so
    // analytics cannot tell the two apart.
    AnalyticsTracker.getInstance().logEventWithFlag(
        "flows",
        "game_creation",
        "leaderboard",
        "cancel",
        fragment.getGameCreateSource(),
        Long.toString(fragment.opponentId),
        null,
        true);
  }

  @Override
  public void onNeutralClicked(int key, String code) {
    // No op
  }
}
