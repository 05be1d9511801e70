/*
 * Opens the profiles screen when a rival row is tapped. It passes the fragment's full rival id
 * list, the tapped row's id, the top-rivals title and params that mark the fragment's user as
 * opened from ALL_RIVALS. Nothing happens when the row has no context or the rival id list is null
 * or empty.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.chess.ui.profiles.ChessRivalsFragment;

public class RivalItemClickListener implements AdapterView.OnItemClickListener
{
	final ChessRivalsFragment fragment;
	public RivalItemClickListener(ChessRivalsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Context context = view.getContext();
		if(context!=null && ChessRivalsFragment.getRivalIds(fragment)!=null && !ChessRivalsFragment.getRivalIds(fragment).isEmpty())
		{
			String title = context.getString(R.string.profile_top_rivals_action_bar);
			ProfileNavParams params = new ProfileNavParams(ChessRivalsFragment.getUserId(fragment), ProfileSource.ALL_RIVALS);
			// The adapter row id, not the list position, is passed as the profile to start on.
			ChessProfilesActivity.launch(context, ChessRivalsFragment.getRivalIds(fragment), id, title, params);
		}
	}
}
