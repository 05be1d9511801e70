/*
 * Click handler for one friend row; it asks the owning adapter to open the profile browser at that
 * friend's id.
 */
package com.meldelix.chess;

import android.view.View;

class FriendClickListener implements android.view.View.OnClickListener{
	
	final FriendListAdapter adapter;
	final ContactListItem2 friend;
	
	FriendClickListener(FriendListAdapter adapter, ContactListItem2 friend){
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View view) {
		adapter.loadProfiles(friend.getId());
	}
}
