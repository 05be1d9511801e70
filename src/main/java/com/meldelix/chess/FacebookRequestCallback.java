package com.meldelix.chess;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.facebook.Request;
import com.facebook.Response;

class FacebookRequestCallback implements Request.Callback {
	final FriendsRefreshRunnable refreshRunnable;

	FacebookRequestCallback(FriendsRefreshRunnable friendsRefreshRunnable) {
		refreshRunnable = friendsRefreshRunnable;
	}

	@Override
	public void onCompleted(Response response) {
		// Refreshes the list on every response, including failed ones, before the connection
		// check.
		refreshRunnable.fragment.adapter.notifyDataSetChanged();

		/* after getting the response, check if the user is not connected, and open the auto popup activity if so */
		if (refreshRunnable.fragment.isFragmentActive()) {
			if (!ManagerLocator.getFacebookManager().isConnected()) {
				FragmentActivity activity = refreshRunnable.fragment.getActivity();
				// The fragment may have lost its activity while the request ran, and no Intent can
				// be built without one.
				if (activity != null) {
					Intent i = new Intent(activity, ActivityRegistry.getInstance().getGiftInboxActivity());
					i.putExtra("autoPopup", true);
					refreshRunnable.fragment.startActivity(i);
				}
			}
		}
	}
}
