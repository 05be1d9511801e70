/*
 * Invite prompt for bulk invites, configured by three intent extras: the track screen, the
 * abandonment track screen and an auto-popup flag. The invite button closes the dialog and hands
 * both names to trackAndLaunchBlank. The close button and back both report a cancel with the track
 * screen and the auto-popup flag. onCreate logs a view event.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.wfframework.R;

public class MFSInviteDialog extends Activity {

	public TextView inviteButton;
	public View closeButton;

	public String trackScreen = "";
	public String abandonmentTrackScreen = "";
	public boolean autoPopup = false;

	@Override
	public void onBackPressed() {
		FacebookInviteManager.getInstance().trackCancel(trackScreen, autoPopup);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_mfs_invite_dialog);

		if (getIntent() != null) {
			// Missing string extras become empty strings, so these two names are never null when
			// passed to tracking.
			trackScreen = getIntent().getStringExtra("ztrackscreenextra") == null ? "" : getIntent().getStringExtra("ztrackscreenextra");
			abandonmentTrackScreen = getIntent().getStringExtra("mfsabandonmentztrackscreenextra") == null ? "" : getIntent().getStringExtra("mfsabandonmentztrackscreenextra");
			autoPopup = getIntent().getBooleanExtra("auto-popup", false);
		}
		
		inviteButton = (TextView) findViewById(R.id.button_invite);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish only schedules closing, so the launch below still runs with this activity
				// as its context.
				finish();

				FacebookInviteManager.getInstance().trackAndLaunchBlank(MFSInviteDialog.this, trackScreen, abandonmentTrackScreen);
			}
		});

		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close reuses the back path so that both log the same cancel.
				onBackPressed();
			}
		});

		// Logging
		Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", trackScreen, "view", null, "1", null, true);
	}
}
