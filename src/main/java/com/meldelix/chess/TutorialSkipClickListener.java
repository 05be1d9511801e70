/*
 * Handles Skip in the tutorial dialog: from any page it marks the tutorial's version as seen, logs
 * a "skip" analytics event with the 1-based page the user left from, and dismisses the dialog.
 * TutorialPageChangeListener disables Skip on the last page, where Next finishes instead.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.tutorial.ChessTutorialAlertDialogFragment;
import com.meldelix.chess.ui.tutorial.TutorialManager;

public class TutorialSkipClickListener implements View.OnClickListener {

	
	final ChessTutorialAlertDialogFragment fragment;
	
	public TutorialSkipClickListener(final ChessTutorialAlertDialogFragment fragment_) {
		fragment = fragment_;
	}
	@Override
    public void onClick(View v) {
        TutorialManager.markTutorialSeen(ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialVersion);
        ServiceLocator.getAnalytics().logEvent("flows", "feature_tutorial",
                ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialName,
                "skip", null,
                Integer.toString(ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialVersion),
                Integer.toString(ChessTutorialAlertDialogFragment.getPageIndex(this.fragment) + 1), null, false);
        this.fragment.dismiss();
    }
}
