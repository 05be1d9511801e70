/*
 * Click listener for a whole user cell. Depending on the config state, it either opens the
 * playing-now profiles for that user id or shows a dialog offering to create a game or view the
 * profile.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

class PlayingNowUserClickListener2 implements View.OnClickListener
{
  private final PlayingNowPostGameClickListener parent;
  private final WFUser user;

  PlayingNowUserClickListener2(PlayingNowPostGameClickListener parent, WFUser user)
  {
		this.parent = parent;
		this.user = user;
	}

	@Override
	public void onClick(View v) 
	{
		// A null user makes the click do nothing.
		if (user != null)
    {
      if (ChessAppConfig.isStateTwoThreeOrFive())
      {
        GameDialogs.showPlayingNowProfiles(user.getUserId());
      }
      else
      {
        GameDialogs.showCreateOrViewProfileDialog(user);
      }
		}
	}
}
