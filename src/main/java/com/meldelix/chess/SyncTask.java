package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/**
 * Calls syncGames, the game manager's resend of the pending games' moves, in doInBackground. There is
 * no result and no completion step here.
 */
public class SyncTask extends BackgroundTask<Void, Void>
{
  final GameListFragment fragment;


  public SyncTask(final GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  protected Void doInBackground(Void... inParams)
  {
    ManagerLocator.getGameManager().resubmitPendingGames();
    return null;
  }

}
