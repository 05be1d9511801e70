/*
 * A user search screen whose rows show a crew badge and open the chess profile of the tapped user.
 * The fragment gives the superclass its own view holder and list adapter. The holder finds the
 * badge and hides it. The adapter's getView then sets the click target and the badge visibility on
 * every call, so a recycled row never keeps the state of an earlier user.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.user.UserSearchFragment;

public class ChessProfilesListAdapter extends UserSearchFragment {
    @Override
    public UserViewHolder createViewHolder(View view) {
        return new ProfileViewHolder(view);
    }

    @Override
    public UserListAdapter createAdapter() {
        return new ProfileItemView();
    }

    public class ProfileViewHolder extends UserViewHolder {
        public final View crewBadge;

        public ProfileViewHolder(View view) {
            super(view);

            // Expects the row layout to contain a view with id crew_badge; the badge stays hidden
            // until getView decides.
            crewBadge = view.findViewById(R.id.crew_badge);
            crewBadge.setVisibility(View.GONE);
        }
    }

    public class ProfileItemView extends UserListAdapter {
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View result = super.getView(position, convertView, parent);

            // The row's tag must be a ProfileViewHolder, as made by createViewHolder, or this cast
            // throws ClassCastException.
            final ProfileViewHolder viewHolder = (ProfileViewHolder) result.getTag();
            viewHolder.tileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Context and user are looked up at tap time, not at bind time, so a detached
                    // fragment or a missing item makes the tap do nothing.
                    Context context = ChessProfilesListAdapter.this.getContext();
                    final WFUser user = ProfileItemView.this.getItem(position);
                    // The profile opens with source USER_SEARCH and a 0L value in ProfileSource.
                    if (context != null && user != null)
                        ChessProfilesActivity.launchForUser(ChessProfilesListAdapter.this.getContext(), user.getUserId(), new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.USER_SEARCH));
                }
            });

            final WFUser user = getItem(position);
            // Both branches set visibility because the view may be reused from a position where
            // the badge was shown.
            if (user != null && AppServices.isCrewMember(user.getUserId()))
                viewHolder.crewBadge.setVisibility(View.VISIBLE);
            else
                viewHolder.crewBadge.setVisibility(View.GONE);

            return result;
        }
    }
}
