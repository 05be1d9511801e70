/*
 * Service task for a game-list refresh. The refreshing dialog is hidden on both success and
 * failure, but the list is only rebuilt after success, and handleResult ignores its input.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RefreshTask extends ServiceCallbackBase<Void, Void>
{
  // Member Variables
  final GameListFragment fragment;


  public RefreshTask(final GameListFragment inFragment, Context inContext, ServiceCallback inCallback)
  {
    super(inContext, inCallback);
    this.fragment = inFragment;
  }


  @Override
  public void handleResult(int inRequestId, Void inParameters)
  {

  }


  @Override
  public void onSuccess(int inRequestId, Void inResult)
  {
    fragment.hideRefreshingDialog();
    fragment.refreshGameList(true);
  }


  @Override
  public void onFailure(int inRequestId, ApiError inErrorCode, String inMessage)
  {
    fragment.hideRefreshingDialog();
  }

}
