/*
 * Row holder for friend rows that also finds the crew badge view and starts it hidden;
 * FriendListAdapter shows it for crew members.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;

public class FriendViewHolder extends ContactListItemHolder{
	
	final FriendListAdapter adapter;
	public final View crewBadge;
	
	public FriendViewHolder(FriendListAdapter adapter, View rowView) {
		super(rowView);
		this.adapter = adapter;
		// The row layout must contain the crew_badge view, since its visibility is set right away
		// without a null check.
		crewBadge = rowView.findViewById(R.id.crew_badge);
		crewBadge.setVisibility(View.GONE);
	}
}
