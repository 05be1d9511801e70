/*
 * After a refresh succeeds, hides the fragment's loading view and rebuilds its game list. Errors
 * are ignored, so neither step runs then.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RefreshCallback implements ServiceCallback
{
  final GameListFragment fragment;


  public RefreshCallback(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onComplete(Object inType)
  {
    onRefreshed((Void) inType);
  }


  @Override
  public void onError(ErrorCode inErrorCode, String inMessage)
  {

  }


  public void onRefreshed(Void inNothing)
  {
    fragment.hideLoading();
    fragment.refreshGameList(true);
  }
}
