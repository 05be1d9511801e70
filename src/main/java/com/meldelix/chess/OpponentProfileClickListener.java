package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

class OpponentProfileClickListener implements View.OnClickListener {

  final PlayerHeader parent;
  final WFUser user;

  OpponentProfileClickListener(PlayerHeader parent, WFUser user) {
    this.parent = parent;
    this.user = user;
  }

  @Override
  public void onClick(View v) {
    // The user may be null, in which case the click does nothing.
    if (user != null) {
      ChessProfilesActivity.startProfile(parent.getHeader().getContext(), user.getUserId(), parent.getProfileSource());
    }
  }
}
