/*
 * Opens the profiles pager over the owner's rival ids, starting at the tapped rival. It passes a
 * "top rivals" title and navigation params that name the owner and the rivals source.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUserStats;

class RivalClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;
    final WFUserStats stats;

    RivalClickListener(ProfileHeaderView owner, WFUserStats rival) {
        this.owner = owner;
        this.stats = rival;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Nothing opens without a context, or when no rival ids are loaded.
        if(context != null && this.owner.rivalIds != null && !this.owner.rivalIds.isEmpty()) {
            String fromText = context.getString(R.string.profile_top_rivals_action_bar);
            ProfileNavParams navParams = new ProfileNavParams(this.owner.userId, ProfileSource.RIVALS);
            ChessProfilesActivity.launch(context, this.owner.rivalIds, this.stats.mPlayerId, fromText, navParams);
        }

    }
}
