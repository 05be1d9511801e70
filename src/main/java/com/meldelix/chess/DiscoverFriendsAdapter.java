package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.PlayingNowAdapter;

/**
 * The discover tab's user rows, which also show a crew badge on each cell whose user is a crew
 * member.
 */
public class DiscoverFriendsAdapter extends PlayingNowAdapter {

    public DiscoverFriendsAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps one crew-badge view per cell, indexed by cell position.
     */
    public class CrewViewHolder extends PlayingNowViewHolder {
        public View[] badges;

        public CrewViewHolder(View baseView) {
            super(baseView);
        }

        @Override
        public void bindCell(View cellView, int i) {
            super.bindCell(cellView, i);
            // The super constructor binds the cells, before this class's fields are set, so the
            // array is made on the first bound cell.
            if (badges == null) {
                badges = new View[getCellCount()];
            }
            badges[i] = cellView.findViewById(R.id.playing_now_cell_user_crew_badge);
            // Hidden until bindUser finds a crew member in the cell.
            badges[i].setVisibility(View.GONE);
        }
    }

    @Override
    public PlayingNowViewHolder createViewHolder(View baseView) {
        return new CrewViewHolder(baseView);
    }

    @Override
    public void bindUser(PlayingNowViewHolder holder, WFUser user, int pos) {
        super.bindUser(holder, user, pos);
        if (user != null && holder != null) {
            // Set in both branches, so a recycled cell never keeps the badge of its last user.
            ((CrewViewHolder) holder).badges[pos].setVisibility(
                    ChessSession.isCrewMember(user.getUserId()) ? View.VISIBLE : View.GONE);
        }
    }
}
