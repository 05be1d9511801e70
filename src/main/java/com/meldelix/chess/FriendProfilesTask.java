/*
 * Background task that collects the id of every item in the adapter's full list. It then opens the
 * profiles screen at the chosen friend, with the whole id list as the set to page through, and
 * finally tells the adapter's listener that loading finished.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendProfilesTask extends BackgroundTask<Void, List<Long>>{

	final FriendListAdapter adapter;
	final long profileId;
	
	FriendProfilesTask(FriendListAdapter adapter, long profileId){
		this.adapter = adapter;
		this.profileId = profileId;
	}
	
	@Override
	protected List<Long> doInBackground(Void... params){
		// Ids keep the adapter's order, so the profiles screen pages through friends in list
		// order; an empty adapter gives an empty id list.
		List<Long> userIds = new ArrayList<Long>(adapter.allItems.size());
		for (Iterator iterator = adapter.allItems.iterator(); iterator.hasNext();){
			ContactListItem2 item = (ContactListItem2)iterator.next();
			userIds.add(item.getId());
		}
		return userIds;
	}
	
	@Override
	protected void onPostExecute(List<Long> userIds){
		// The selected id becomes the starting profile, the title comes from the friends
		// action-bar string, and the navigation source is FRIENDS.
		ChessProfilesActivity.launch(adapter.context, userIds, profileId, 
				WFApplication.getInstance().getString(R.string.profile_friends_action_bar), new ProfileNavParams(0L, ProfileSource.FRIENDS));
		if (adapter.listener != null)
			adapter.listener.onLoadFinished();
	}
}
