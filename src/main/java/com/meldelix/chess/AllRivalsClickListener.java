/*
 * Opens the rivals list screen when clicked, after logging a "from_main_nav" profile click with
 * the owner's user id. The host fragment is held weakly, so nothing launches once the fragment or
 * its activity is gone.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessRivalsActivity;

class AllRivalsClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;

    AllRivalsClickListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // This is logged before the host checks, so the click counts even when no screen opens.
        ServiceLocator.getAnalytics().track("flows", "profile", "all_rivals", "click", "from_main_nav", String.valueOf(this.owner.userId), null);
        BaseDialogFragment activity = this.owner.hostRef.get();
        if(activity != null) {
            Activity activity1 = activity.getActivity();
            if(activity1 != null) {
                Intent intent = new Intent(activity1, ChessRivalsActivity.class);
                activity1.startActivity(intent);
            }
        }

    }
}
