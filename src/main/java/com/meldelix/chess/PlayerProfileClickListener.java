/*
 * Opens the profile screen of the stored user when clicked. It uses the header view's context and
 * passes the header's profile target as the navigation parameters.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

class PlayerProfileClickListener implements View.OnClickListener {

  final PlayerHeader parent;
  final WFUser user;

  PlayerProfileClickListener(PlayerHeader parent, WFUser user) {
    this.parent = parent;
    this.user = user;
  }

  @Override
  public void onClick(View v) {
    ChessProfilesActivity.startProfile(parent.getHeaderView().getContext(), user.getUserId(), parent.getProfileTarget());
  }
}
