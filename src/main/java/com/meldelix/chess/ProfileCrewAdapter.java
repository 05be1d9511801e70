/*
 * User grid adapter that builds ProfileCrewViewHolder cells. After the base binding, it shows each
 * cell's crew badge only when that user is a crew member.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

public class ProfileCrewAdapter extends UserGridAdapter{

	public ProfileCrewAdapter(Context context) {
		super(context);
	}

	@Override
	protected UserGridHolder createHolder(View view) {
		return new ProfileCrewViewHolder(this, view);
	}
	
	@Override
	protected void bindUser(UserGridHolder gridHolder, WFUser item, int position){
		super.bindUser(gridHolder, item, position);
		if (item != null && gridHolder != null){
			ProfileCrewViewHolder baseHolder = (ProfileCrewViewHolder)gridHolder;
			if (ChessSession.isCrewMember(item.getUserId())){
				// position indexes the holder's badges array, which bindCell fills slot by slot;
				// visibility is set in both branches because holders are reused.
				baseHolder.badges[position].setVisibility(View.VISIBLE);
			}else{
				baseHolder.badges[position].setVisibility(View.GONE);
			}
		}
	}
}
