/*
 * Makes a click on the attached view behave like the back key by calling onBackPressed on the
 * options activity.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.settings.OptionsActivity;

public class OptionsBackClickListener implements View.OnClickListener {
	final OptionsActivity activity;
	
	public OptionsBackClickListener(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
