/*
 * View side of a game list, extending GameCreateDelegate. Its methods receive data, loading and
 * error state, header and empty-state visibility, scroll requests and lifecycle events, and most
 * of them take the GameListFragment as their first argument. It also hands out a pull-to-refresh
 * attacher and accepts a BaseFragment through setData.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public interface GameListView extends GameCreateDelegate {

   void setData(BaseFragment data);

   uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher getPullToRefreshAttacher();

   void setFragment(GameListFragment fragment);

   void addGame(GameListFragment fragment,ExtendedActionListener listener, boolean force);

   void showMessage(GameListFragment fragment,String message);

   void setLoading(GameListFragment fragment,boolean value);

   void clearList(GameListFragment fragment);

   void showError(GameListFragment fragment,String errorMsg);

   void showProgress(GameListFragment fragment);

   void hideProgress(GameListFragment fragment);

   void refreshList(GameListFragment fragment);

   void scrollToTop(GameListFragment fragment);

   void showHeader(GameListFragment fragment);

   void hideHeader(GameListFragment fragment);

   void showEmptyState(GameListFragment fragment);

   void hideEmptyState(GameListFragment fragment);

   void onFragmentResumed(GameListFragment fragment);

   void onFragmentPaused(GameListFragment fragment);

   void onFragmentDestroyed(GameListFragment fragment);
}
