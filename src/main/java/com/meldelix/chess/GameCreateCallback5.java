/*
 * Alert callback that, on the first button, shows a progress dialog and asks the game manager to
 * create a Discover game with the stored user. The third button and cancel both log a cancel event
 * for that user; the second button does nothing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.DiscoverListFragment;

/**
 * Alert callback that creates a game with the given user.
 *
 */
public class GameCreateCallback5 implements AlertResultCallback {

  /**
   * These package-private fields are read by GameCreateListener, which logs against the fragment
   * and user and shows errors.
   */
  final DiscoverListFragment fragment;

  final Context context;

  final WFUser user;

  public GameCreateCallback5(DiscoverListFragment fragment, Context context, WFUser user) {
    this.fragment = fragment;
    this.context = context;
    this.user = user;
  }

  /**
   * Invoked when the first alert button is clicked; starts creating the game.
   */
  @Override
  public void onFirstButton(int alertId, String tag) {
    String message = context.getString(StringIds.game_creating);
    // The dialog key here is the one GameCreateListener dismisses on both success and error.
    fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context,
            DialogKey.GameListFragment_GameCreating.ordinal(), message));

    ManagerLocator.getGameManager().createGame(user.getUserId(),
            new GameCreateListener(this),
            WFGame.WFGameCreationType.Discover);
  }

  @Override
  public void onSecondButton(int alertId, String tag) {

  }

  @Override
  public void onThirdButton(int alertId, String tag) {
    this.fragment.logCancelEvent(this.user);
  }

  @Override
  public void onCancelled(int alertId) {
    this.fragment.logCancelEvent(this.user);
  }

  }
