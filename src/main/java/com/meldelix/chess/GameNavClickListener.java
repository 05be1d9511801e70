/*
 * Handles a tap that opens the game navigation list for gameId. A block found for that id shows an
 * OK alert. Otherwise, when an activity is present, it evicts the cached games list for the id,
 * opens the game nav list with the recorded profile source and logs a "game_nav" click event. The
 * event carries the id as a string.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesPublicGameView;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class GameNavClickListener implements View.OnClickListener
{
	final ChessProfilesPublicGameView view;
	final long gameId;
	final Activity activity;
	final ProfileSource source;
	final BaseDialogFragment fragment;
	public GameNavClickListener(ChessProfilesPublicGameView view, long gameId, Activity activity, ProfileSource source, BaseDialogFragment fragment)
	{
		this.view = view;
		this.gameId=gameId;
		this.activity = activity;
		this.source = source;
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		//check for blocked
		boolean blocked = ServiceRegistry.getUserCenter().isBlockedUser(gameId);
		// The alert is shown through the fragment even when activity is null. Without a block, a
		// null activity makes the click a no-op, and no analytics event is sent.
		if(blocked)
		{
			Context context = ChessApplication.getChessApplication();
			String title = context.getString(R.string.game_nav_blocked_title);
			String message = context.getString(R.string.game_nav_blocked_text);
			WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(
					context, DialogType.Game_Nav_Blocked.dialogOrdinal(), title, message);
			fragment.showDialog(dialog);
		}
		else if(activity!=null)
		{
			ChessSession.getGameNavManager().evictGamesList(gameId);
			ChessSession.getGameNavManager().openGameNavList(activity, gameId, source);
						
			// The id goes into the event's second string parameter; the other optional slots stay
			// null.
			String param2 = String.valueOf(gameId);
			Tracker service = ServiceLocator.getAnalytics();
			service.logEvent("flows", "game_nav", "click", null, null, param2, null);
		}
	}
}
