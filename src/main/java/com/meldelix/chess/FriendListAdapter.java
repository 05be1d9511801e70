/*
 * Friend list adapter that adds two things to each friend or search row built by its base class: a
 * click handler on the profile image, and a crew badge. The click handler opens a profile browser,
 * and the badge is shown only for crew members. loadProfiles tells the optional listener that
 * loading started, then runs FriendProfilesTask, which reports when it finishes.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FriendListAdapter extends FriendSelectorAdapter{
	
	protected FriendListAdapterListener listener;

    public FriendListAdapter(Context context, FriendListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
    	View view = super.getView(position, convertView, parent);	
		ContactRowType2 type = ContactRowType2.fromOrdinal(getItemViewType(position));		
		// Null views and other row types are returned untouched. Because createItemHolder builds
		// these rows, their tag is a FriendViewHolder.
		if (view != null && (type == ContactRowType2.FRIEND || type == ContactRowType2.SEARCH)){	
			FriendViewHolder holder = (FriendViewHolder)view.getTag();
			ContactListItem2 model = getItemAt(position);
			if (holder != null && model != null){
				holder.profileImageView.setOnClickListener(new FriendClickListener(this ,model));
				// Visibility is set in both branches because rows are recycled; otherwise a badge
				// left visible for a crew member would reappear on a reused row.
				if (ChessSession.isCrewMember(model.getId())){
					holder.crewBadge.setVisibility(View.VISIBLE);
				}else{
					holder.crewBadge.setVisibility(View.GONE);
				}
			}
		}
		return view;
    }

    @Override
    protected ContactListItemHolder createItemHolder(View convertView) {
        return new FriendViewHolder(this, convertView);
    }
    
    protected void loadProfiles(long selectedUserId){
    	if (listener != null)
    		listener.onLoadStarted();
    	// The start callback fires only when a listener exists; the task's onPostExecute fires the
    	// matching finish callback.
    	new FriendProfilesTask(this, selectedUserId).execute();
    }
}
