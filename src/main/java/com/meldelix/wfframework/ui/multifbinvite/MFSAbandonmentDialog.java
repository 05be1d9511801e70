/*
 * Confirmation screen shown when the bulk invite flow is being left; it reads a track screen name
 * from an intent extra. Yes reopens the invite sender through launchBlankActivity, while no, close
 * and back just finish. Each of these choices logs an are_you_sure_screen event carrying the track
 * screen and the number of invites already sent for it. onCreate logs a view event.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.wfframework.R;

public class MFSAbandonmentDialog extends Activity {
	public TextView noButton;
	public TextView yesButton;
	public View closeButton;

	/**
	 * Read from the mfsabandonmentztrackscreenextra extra in onCreate; it stays null if that extra
	 * is absent and is passed as is to tracking and the invite count.
	 */
	public String trackScreen;

	public static String getTrackScreen(MFSAbandonmentDialog dialog) {
		return dialog.trackScreen;
	}

	public View.OnClickListener noClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The sent-invite count is looked up per track screen at click time, so the event
			// reports the current total.
			Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", trackScreen, String.valueOf(FacebookInviteManager.getInvitesSent(getApplicationContext(), trackScreen)), "", false);

			finish();
		}
	};

	public View.OnClickListener yesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "yes", trackScreen, String.valueOf(FacebookInviteManager.getInvitesSent(getApplicationContext(), trackScreen)), "", false);

			// Passes the same track screen so the relaunched sender keeps it; finish then closes
			// this dialog.
			FacebookInviteManager.getInstance().launchBlankActivity(MFSAbandonmentDialog.this, trackScreen);
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", trackScreen, String.valueOf(FacebookInviteManager.getInvitesSent(getApplicationContext(), trackScreen)), "", false);

		// The event is logged before super.onBackPressed finishes the activity.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_mfs_abandonment_dialog);

		if (getIntent() != null) {
			trackScreen = getIntent().getStringExtra("mfsabandonmentztrackscreenextra");
		}

		noButton = (TextView) findViewById(R.id.button_no);
		yesButton = (TextView) findViewById(R.id.button_yes);

		noButton.setOnClickListener(noClickListener);
		yesButton.setOnClickListener(yesClickListener);

		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", trackScreen, String.valueOf(FacebookInviteManager.getInvitesSent(getApplicationContext(), trackScreen)), "", false);
				finish();
			}
		});

		// Logging
		Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "view", trackScreen, "1", "", false);
	}
}
