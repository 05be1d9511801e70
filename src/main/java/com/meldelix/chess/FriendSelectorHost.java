package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

/**
 * Host of the friend selector. Its pull-to-refresh attacher's refresh is ended after a friend sync
 * whenever a host is set.
 */
public interface FriendSelectorHost extends GameCreateDelegate {

  public uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher();

  public void attachLoginListener(UnifiedFriendSelectorFragment fragment, ExtendedActionListener loginFlow);

  public void onFriendsLoaded(UnifiedFriendSelectorFragment fragment, boolean animate, GameStateModel gameState);

  public void onFragmentReady(UnifiedFriendSelectorFragment fragment);

  public void onRenameSuggested(UnifiedFriendSelectorFragment fragment);

  public void notifyFriendsChanged(UnifiedFriendSelectorFragment fragment, boolean didLogin);

}
