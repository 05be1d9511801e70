/*
 * Ends the contacts step by finishing the host activity while the fragment is still attached, then
 * logs a skip event.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.view.View;

import com.meldelix.chess.ui.launch.FtueContactsListFragment;

public class FtueContactsSkipClickListener implements View.OnClickListener {
    final FtueContactsListFragment fragment;

    public FtueContactsSkipClickListener(FtueContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, and the event is logged either
        // way.
        if (activity != null) {
            activity.finish();
        }
        ServiceLocator.getBda().logEvent("flows", "ftue", "sms", "skip", null, null, null, null, false);
    }
}
