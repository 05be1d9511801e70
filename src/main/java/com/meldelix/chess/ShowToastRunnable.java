/*
 * Shows the stored message as a short toast when run, using the fragment's context at that moment
 * rather than at construction.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class ShowToastRunnable implements Runnable 
{
  final GameListFragment fragment;
  
  final String message;
  
  
  public ShowToastRunnable(GameListFragment inFragment, String inMessage)
  {
    this.fragment = inFragment;
    this.message = inMessage;
  }


  @Override
  public void run() 
  {
    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
  }
  
}
