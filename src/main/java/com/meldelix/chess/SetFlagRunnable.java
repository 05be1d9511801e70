/*
 * Defers a call to GameListFragment.setFlag with the stored fragment and boolean until run is
 * called, for code that takes a Runnable.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class SetFlagRunnable implements Runnable
{
  final GameListFragment fragment;

  final boolean flag;


  public SetFlagRunnable(GameListFragment inFragment, boolean inFlag)
  {
    this.fragment = inFragment;
    this.flag = inFlag;
  }


  @Override
  public void run()
  {
    GameListFragment.setFlag(fragment, flag);
  }
}
