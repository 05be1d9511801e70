/*
 * On click, passes the list fragment, the user stored at construction and the fragment's flow info
 * to ChessProfilesFragment.showCreateGameDialog; the clicked view is not used.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.chess.ui.profiles.ChessProfilesFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class OpenProfileClickListener implements View.OnClickListener {
   final ChessGameNavListFragment fragment;
   final WFUser user;

   public OpenProfileClickListener(ChessGameNavListFragment fragment, WFUser user) {
      this.fragment = fragment;
      this.user = user;
   }

   @Override
   public void onClick(View view) {
      ChessProfilesFragment.showCreateGameDialog(fragment, user, fragment.getFlowInfo());
   }
}
