/*
 * Service task whose only job is to report that the request finished. handleResult ignores its
 * input, and onSuccess calls the callback's onComplete with null.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class CompletionTask extends ServiceCallbackBase<Void, Void>
{
  // Member Variables
  final GameListFragment fragment;


  public CompletionTask(final GameListFragment inFragment, Context inContext, ServiceCallback inCallback)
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
    // The callback may be null, and in that case the success is dropped.
    if (callback != null)
    {
      callback.onComplete(null);
    }
  }

}
