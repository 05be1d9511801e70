/*
 * Extends each row from the base search adapter in two ways: tapping the avatar opens that user's
 * profile, and the crew badge shows only on the row of the logged-in user.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ui.user.ChessUserSearchFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class ChessUserSearchAdapter extends UserSearchAdapter {

	final ChessUserSearchFragment fragment;
	
	public ChessUserSearchAdapter(final ChessUserSearchFragment fragment_) {
		super(fragment_);
		this.fragment = fragment_;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnValue = super.getView(position, convertView, parent);
		// Relies on the base getView having tagged the row with a ChessUserSearchViewHolder.
		ChessUserSearchViewHolder holder = (ChessUserSearchViewHolder) returnValue.getTag();
		// Set on every call because rows are recycled and the position they show changes.
		holder.image.setOnClickListener(new UserSearchProfileClickListener(this, position));
		WFUser user = this.getUser(position);
		// Both branches set the visibility, so a recycled row never keeps the badge state of an
		// earlier user.
		if (user != null && ChessSession.isLoggedInUser(user.getUserId())) {
			holder.crewBadge.setVisibility(View.VISIBLE);
		} else {
			holder.crewBadge.setVisibility(View.GONE);
		}
		return returnValue;
	}
	
}
