/*
 * Grid holder that keeps one crew badge view per cell slot and hides each badge when its cell is
 * bound.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;

public class ProfileCrewViewHolder extends UserGridHolder{

	final ProfileCrewAdapter adapter2; 
	public View[] badges;
	
	public ProfileCrewViewHolder(ProfileCrewAdapter adapter, View view) {
		super(adapter, view);
		adapter2 = adapter;
	}
	
	@Override
	protected void bindCell(View cell, int position){
		super.bindCell(cell,  position);
		if (badges == null){
			// The array is sized on first bind to getSlotCount, so positions must stay below that
			// count; each later bind replaces that slot's view and hides it again.
			badges = new View[getSlotCount()];
		}
		badges[position] = cell.findViewById(R.id.playing_now_cell_user_crew_badge);
		badges[position].setVisibility(View.GONE);
	}

}
