/*
 * Alert callback bound to one user: the first button opens that user's playing-now profiles, and
 * the second creates a game with them. Cancel and the third button do nothing, and tag and arg are
 * ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

final class UserProfileCallback implements AlertResultCallback
{
  final WFUser user;

  UserProfileCallback(WFUser user)
  {
		this.user = user;
	}

	@Override
	public void onCancelled(int tag)
  {
	}

	@Override
	public void onFirstButton(int tag, String arg)
  {
    GameDialogs.showPlayingNowProfiles(user.getUserId());
	}

	@Override
	public void onSecondButton(int tag, String arg)
  {
    GameDialogs.createPlayingNowGame(user);
	}

	@Override
	public void onThirdButton(int tag, String arg) 
	{
	}
}
