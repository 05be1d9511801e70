/*
 * Answers the buttons of a playing-now alert dialog for the given user and game type. The first
 * button shows a progress dialog and asks the game manager to create a PlayingNow game, passing
 * itself to GameCreatedCallback2, which later dismisses that dialog. The third button and
 * cancellation both log a cancellation, and the second button does nothing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameCreator implements AlertResultCallback
{
  // Member Variables
  final GameListFragment fragment;

  final Context context;

  final WFUser user;

  final String gameType;


  public GameCreator(GameListFragment inFragment, Context inContext, WFUser inUser, String inGameType)
  {
    this.fragment = inFragment;
    this.context = inContext;
    this.user = inUser;
    this.gameType = inGameType;
  }


  @Override
  public void onFirstButton(int inDialogId, String inResultString)
  {
    String message = context.getString(StringIds.game_creating);

    // The progress dialog is shown before the request so that the callback's dismiss, which uses
    // the same GameCreating key, has a dialog to close.
    fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context,
        DialogKey.GameListFragment_GameCreating.ordinal(), message));

    ManagerLocator.getGameManager().createGame(user.getUserId(), new GameCreatedCallback2(this),
        WFGameCreationType.PlayingNow, gameType);
  }


  @Override
  public void onSecondButton(int inDialogId, String inResultString)
  {

  }


  @Override
  public void onThirdButton(int inDialogId, String inResultString)
  {
    fragment.logPlayingNowCancelled(user);
  }


  @Override
  public void onCancelled(int inDialogId)
  {
    fragment.logPlayingNowCancelled(user);
  }

}
