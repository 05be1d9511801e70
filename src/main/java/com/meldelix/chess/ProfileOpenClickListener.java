/*
 * Opens the create-game dialog for the given user when tapped, passing along the owner's profile
 * source.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesFragment;
import com.meldelix.wfframework.datamodel.WFUser;

class ProfileOpenClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;
    final WFUser user;

    ProfileOpenClickListener(ProfileHeaderView owner, WFUser profile) {
        this.owner = owner;
        this.user = profile;
    }

    @Override
    public void onClick(View view) {
        BaseDialogFragment host = null;
        // A missing reference and a collected fragment both leave host null, and then the click
        // does nothing.
        if(this.owner.hostRef != null) {
            host = this.owner.hostRef.get();
        }

        if(host != null) {
            ChessProfilesFragment.showCreateGameDialog(host, this.user, this.owner.profileSource);
        }

    }
}
