/*
 * Click listener for a cell's start button that creates a playing-now game with the user captured
 * when the listener was built.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

class PlayingNowStartGameClickListener implements View.OnClickListener
{
  private final PlayingNowPostGameClickListener parent;
	final WFUser user;

	PlayingNowStartGameClickListener(PlayingNowPostGameClickListener parent, WFUser user)
  {
		this.parent = parent;
		this.user = user;
	}

	@Override
	public void onClick(View v) 
	{
    GameDialogs.createPlayingNowGame(user);
	}
}
