/*
 * Opens the profile screen for the search result at a fixed row position when its avatar is
 * tapped.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

class UserSearchProfileClickListener implements View.OnClickListener {

	final ChessUserSearchAdapter adapter;
	final int position;
	
	UserSearchProfileClickListener(final ChessUserSearchAdapter adapter_, final int position_) {
		this.adapter = adapter_;
		this.position = position_;
	}
	
	@Override
	public void onClick(View v) {
		
		Context context = this.adapter.fragment.getContext();
		// The user is looked up at tap time, not when the listener was created.
		WFUser user = this.adapter.getUser(this.position);
		
		// Does nothing if the fragment has no context or the row has no user.
		if (context != null && user != null) {
			ChessProfilesActivity.startProfile(this.adapter.fragment.getContext(), user.getUserId(), new ProfileNavParams(0L, ProfileSource.USER_SEARCH));
		}

	}
	
}
