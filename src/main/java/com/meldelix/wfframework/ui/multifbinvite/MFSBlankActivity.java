/*
 * Bare host screen that starts sending invites as soon as it is created. It forwards every
 * activity result to Analytics.getFacebook(), so results of screens started from this activity
 * reach that client.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.FacebookInviteManager;
import com.meldelix.wfframework.R;

public class MFSBlankActivity extends Activity {
	public String trackScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mfs_blank_activity);
		
		if (getIntent() != null) {
			// The track screen is set before sendInvites is called, so getTrackScreen already
			// returns it during that call.
			trackScreen = getIntent().getStringExtra("mfsabandonmentztrackscreenextra");
		}
		FacebookInviteManager.getInstance().sendInvites(this);
	}
	
	public String getTrackScreen(){
		return trackScreen;
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// The superclass is not called; the Facebook client is the only receiver of results here.
		Analytics.getFacebook().onActivityResult(_requestCode, _resultCode, _data);
	}
}
