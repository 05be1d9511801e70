/*
 * Shows the reward for sent invites, taking the invite count and total reward from the invited and
 * total-reward extras, both defaulting to zero. OK opens the main screen. While the manager
 * reports eligibility, an invite-more button reopens the invite sender; otherwise that button is
 * hidden. rewarded records that one of those two buttons was pressed, and onDestroy logs a cancel
 * click only when it is still false.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.wfframework.R;

public class MFSRewardDialog extends Activity {
	public boolean rewarded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mfs_reward_dialog);

		Intent intent = getIntent();
		int invites = intent.getIntExtra("invited", 0);
		long cons = intent.getLongExtra("total-reward", 0);

		TextView title = (TextView) findViewById(R.id.dialog_title);
		// The long reward fills both strings. For example, 3 invites and 50 give a title with 50
		// and a message with 3 and 50.
		title.setText(getString(R.string.txt_mfs_reward_dialog_title, cons));
		TextView message = (TextView) findViewById(R.id.dialog_message);
		message.setText(getString(R.string.txt_mfs_reward_dialog_details, invites, cons));

		View okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				logAwardClick("ok");
				// Set before finish so onDestroy does not also log a cancel.
				rewarded = true;

				Intent intent = new Intent(MFSRewardDialog.this, ActivityRegistry.getInstance().getMainClass());
				startActivity(intent);
				finish();
			}
		});

		TextView moreButton = (TextView) findViewById(R.id.invite_more_button);
		moreButton.setText(getString(R.string.txt_mfs_reward_dialog_button_invite_more));

		boolean isEligible = FacebookInviteManager.getInstance().isEligible();
		if (isEligible) {
			moreButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					logAwardClick("invite");
					rewarded = true;

					// Invite more
					FacebookInviteManager.getInstance().launchBlankActivity(MFSRewardDialog.this, "");
					finish();
				}
			});
		} else {
			LinearLayout layout = (LinearLayout)findViewById(R.id.button_container);
			// The container's weight sum becomes 1.0 once the invite-more button is removed from
			// layout.
			layout.setWeightSum(1.0f);
			moreButton.setVisibility(View.GONE);
		}

		View closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Logging
		String screenName = "earned_all_tokens_screen";
		if (isEligible) {
			screenName = "award_screen";
		}
		// The view event uses award_screen when eligible and earned_all_tokens_screen otherwise.
		Analytics.getTracker().trackSimpleEvent("flows", "fb_requests", "bulk_invites", screenName, "view", "1", "");
	}

	@Override
	public void onDestroy() {
		// Close and back leave rewarded false, so those exits log a cancel click.
		if (!rewarded) {
			MFSRewardDialog.trackAwardClick("cancel");
		}
		super.onDestroy();
	}

	public static void logAwardClick(String clickAction) {
		trackAwardClick(clickAction);
	}

	public static void trackAwardClick(String clickAction) {
		// Every click event uses award_screen as its screen, with the click action as its label.
		Analytics.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "award_screen", "click", clickAction, "", "", false);
	}
}
