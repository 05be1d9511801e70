/*
 * When run, refreshes the Facebook session for the fragment's context unless friends are already
 * being fetched. Friends are reloaded too unless the current user is known and has pending
 * friends. The application's offline mode setting is passed along.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class ShowInterstitialRunnable implements Runnable
{
  final GameListFragment fragment;


  public ShowInterstitialRunnable(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void run()
  {
    FacebookManager fbManager = ServiceLocator.getFacebookManager();
    if (!fbManager.isFetchingFriends())
    {
      PlayerProfile currentUser = fbManager.getCurrentUser();
      boolean refreshFriends = (currentUser == null || !currentUser.hasPendingFriends());

      fbManager.refreshSession(fragment.getContext(), new FacebookLoginListener2(fragment, true),
          refreshFriends, WFApplication.getInstance().isOfflineModeEnabled());
    }
  }
}
