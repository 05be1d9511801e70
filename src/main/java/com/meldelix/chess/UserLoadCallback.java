/*
 * Finishes a public-game card once player two's user loads. If a user arrived and the holder is
 * still bound to this game, it reveals the panel, hides the spinner, shows the name and tile and
 * enables the tile's profile click. Otherwise, and on failure, it hides the card content.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

class UserLoadCallback implements UserLoadListener
{
	final PublicGameViewHolder holder;
	final WFPublicGame game;
	final View.OnClickListener listener;
	
	UserLoadCallback(PublicGameViewHolder holder, WFPublicGame game, View.OnClickListener listener)
	{
		this.holder=holder;
		this.game=game;
		this.listener = listener;
	}
	
	@Override
	public void onUserLoaded(WFUser user)
	{
		//the holder may have been recycled onto a different game meanwhile
		boolean valid = (user!=null && holder.gameId==game.getGameId());

		if(valid)
		{
			holder.panel.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
	
			holder.userNameText.setText(user.getDisplayName());
			holder.userTile.setupForUser(user);
			// bind cleared the tile's listener, so the tile becomes clickable only here, after a
			// valid load.
			holder.userTile.setOnClickListener(listener);
		}
		else
		{
			holder.hideContent();
		}
	}

	@Override
	public void onFailure(ApiError error, String errorMessage)
	{
		holder.hideContent();
	}
}
