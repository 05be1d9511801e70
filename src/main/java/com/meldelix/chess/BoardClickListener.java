/*
 * Handles a tap on a public game's board preview. If either player of the game is on the user
 * center's blocked list, it shows an OK alert through the fragment instead of navigating.
 * Otherwise it asks the game navigation manager to open that game with both player ids, tagged as
 * opened from a profile.
 */
package com.meldelix.chess;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class BoardClickListener implements View.OnClickListener
{
	final PublicGameViewHolder holder;
	final WFPublicGame game;
	final BaseDialogFragment fragment;
	
	BoardClickListener(PublicGameViewHolder holder, WFPublicGame game, final BaseDialogFragment fragment)
	{
		this.holder=holder;
		this.game=game;
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v)
	{
		// Both player ids are checked, so a block on either side stops the navigation.
		boolean blocked = ServiceRegistry.getUserCenter().isBlockedUser(game.getPlayerOneId())
				|| ServiceRegistry.getUserCenter().isBlockedUser(game.getPlayerTwoId());
		if(blocked)
		{
			Context context = ChessApplication.getChessApplication();
			String title = context.getString(R.string.game_nav_blocked_title);
			String message = context.getString(R.string.game_nav_blocked_text);
			WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(
					context, DialogType.Game_Nav_Blocked.dialogOrdinal(), title, message);
			fragment.showDialog(dialog);
		}
		else
		{
			// getActivity returns null while the fragment is detached, and in that case the click
			// does nothing.
			FragmentActivity activity = fragment.getActivity();
			if(activity!=null)
			{
				GameOpenSource source = GameOpenSource.PROFILE;
				ChessSession.getGameNavManager().openGame(activity, game.getGameId(), game.getPlayerOneId(), game.getPlayerTwoId(),
						source);	
			}
		}
	}
}
