/*
 * Opens player two's profile from a public game row when clicked. The navigation parameters carry
 * player one's id and a fixed source. A click does nothing when no activity was supplied.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFPublicGame;

class OpponentProfileClickListener implements View.OnClickListener
{
	final PublicGameViewHolder holder;
	final Activity activity;
	final WFPublicGame game;
	OpponentProfileClickListener(PublicGameViewHolder holder, Activity activity, WFPublicGame game)
	{
		this.holder=holder;
		this.activity = activity;
		this.game = game;
	}
	
	@Override
	public void onClick(View v)
	{
		ProfileSource source = ProfileSource.GAME_NAV_ON_PROFILE;
		if(activity!=null)
		{
			// The profile shown is always player two's, while player one's id goes into the
			// parameters.
			long userId = game.getPlayerTwoId();
			ProfileNavParams params = new ProfileNavParams(game.getPlayerOneId(), source);
			ChessProfilesActivity.startProfile(activity, userId, params);						
		}
	}
}
