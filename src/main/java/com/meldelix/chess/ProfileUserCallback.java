/*
 * Fills a player tile and a name view from a user lookup, using only the first user in the result.
 * Errors are ignored, so the views keep whatever they already showed.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

class ProfileUserCallback implements ServiceCallback {
    final ProfileHeaderView profile;
    final ChessPlayerTileView tileView;
    final TextView nameView;

    ProfileUserCallback(ProfileHeaderView profile, ChessPlayerTileView tileView, TextView nameView) {
        this.profile = profile;
        this.tileView = tileView;
        this.nameView = nameView;
    }

    @Override
    public void onComplete(Object obj) {
        // Expects the result to be a list of WFUser.
        this.bindUser((List)obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String error) {
    }

    public void bindUser(List<WFUser> users) {
        // A null or empty list, or a null first entry, leaves both views unchanged.
        if(users != null && users.size() > 0 && users.get(0) != null) {
            WFUser user = users.get(0);
            this.tileView.setupForUser(user);
            this.nameView.setText(user.getDisplayName());
        }

    }
}
