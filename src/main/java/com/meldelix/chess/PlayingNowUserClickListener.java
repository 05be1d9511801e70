package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

class PlayingNowUserClickListener
        implements View.OnClickListener {

    final PlayingNowClickListener parent;
    final WFUser user;

    PlayingNowUserClickListener(PlayingNowClickListener parent,
                                WFUser user) {
        this.parent = parent;
        this.user = user;
    }

    /**
     * A null user is ignored.
     */
    @Override
    public void onClick(View view) {
        if (user != null) {
            // Ask whether to start a game with the selected user or view the profile.
            GameDialogs.showCreateOrViewProfileDialog(user);
        }
    }
}
