/*
 * Receives the friend list loaded for the friends screen and writes a summary line with the friend
 * count. It then hands the users to the fragment for display, and on error it puts the fragment
 * into its waiting state.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.FrameLayout;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

public class FtueFbFriendsLoadCallback implements ServiceCallback {
    final FtueFbFriendsListFragment fragment;
    final FrameLayout footerLayout;
    final TextView summaryText;

    public FtueFbFriendsLoadCallback(FtueFbFriendsListFragment fragment, FrameLayout footerLayout, TextView summaryText) {
        this.fragment = fragment;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
    }

    @Override
    public void onComplete(Object obj) {
        // The result is taken to be a List of WFUser, and the cast is unchecked.
        showFriends((List<WFUser>) obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        FtueFbFriendsListFragment.setWaiting(this.fragment, true);
    }

    public void showFriends(List<WFUser> users) {
         // Skips all UI work when the fragment is no longer attached to an activity.
         if (this.fragment.getActivity() == null) {
             return;
         }
        // A null list changes nothing.
        if (users != null) {
             int numFriends = users.size();
            StringBuilder sb = new StringBuilder();
            sb.append(this.fragment.getString(R.string.facebook_list_text, Integer.toString(numFriends)));

            // With 0 friends the text is only the count sentence and the footer is hidden; with 5
            // friends it is the count sentence, a space and the second sentence.
            if (users.isEmpty()) {
                this.footerLayout.setVisibility(View.GONE);
            } else {
                 sb.append(" ");
                 sb.append(this.fragment.getString(R.string.facebook_list_text_part_2));
             }

             this.summaryText.setText(sb.toString());

             FtueFbFriendsListFragment.showFriends(fragment, users);
         }
     }
}
