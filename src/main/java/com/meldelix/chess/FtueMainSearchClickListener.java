/*
 * Click handler that opens a friend-search screen, chosen by the held fragment's current step, and
 * logs a tracking event for that choice. When the step is FACEBOOK_SEARCH it swaps in the Facebook
 * friends list. For any other step it swaps in the contacts list. Both branches replace the
 * contents of the container that holds the fragment's view and push the change onto the back
 * stack.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ui.launch.FtueContactsListFragment;
import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.chess.ui.launch.FtueMainFragment;

public class FtueMainSearchClickListener implements View.OnClickListener{

    final FtueMainFragment fragment;
    public FtueMainSearchClickListener(FtueMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getCurrentStep() == FtueSearchType.FACEBOOK_SEARCH)
        {
            // The container id comes from the parent of the fragment's view, so getView must be
            // non-null when the click arrives. addToBackStack lets Back return to this screen.
            fragment.getFragmentManager()
                    .beginTransaction()
                    .replace(((ViewGroup) fragment.getView().getParent()).getId(), new FtueFbFriendsListFragment())
                    .addToBackStack(null)
                    .commit();
            ServiceLocator.getTracker()
                    .trackEvent("flows",
                                "ftue",
                                "facebook",
                                "search_friends",
                                "click",
                                null,
                                null,
                                null,
                                false);
        }
        else
        {
            fragment.getFragmentManager()
                    .beginTransaction()
                    .replace(((ViewGroup) fragment.getView().getParent()).getId(), new FtueContactsListFragment())
                    .addToBackStack(null)
                    .commit();
            ServiceLocator.getTracker()
                    .trackEvent("flows",
                                "ftue",
                                "sms",
                                "search_contacts",
                                "click",
                                null,
                                null,
                                null,
                                false);
        }
    }
}
