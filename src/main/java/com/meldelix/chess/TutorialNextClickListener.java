/*
 * Handles the tutorial dialog's Next button: it moves to the following page, and on the last page
 * it finishes the tutorial instead. Finishing marks the tutorial's version as seen, logs a "done"
 * analytics event and dismisses the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.tutorial.ChessTutorialAlertDialogFragment;
import com.meldelix.chess.ui.tutorial.TutorialManager;

public class TutorialNextClickListener implements View.OnClickListener {

	final ChessTutorialAlertDialogFragment fragment;
	
	public TutorialNextClickListener(final ChessTutorialAlertDialogFragment fragment_) {
		this.fragment = fragment_;
	}
		    
	@Override
    public void onClick(View v) {
		// Example: with 3 pages the last index is 2, so indexes 0 and 1 advance and index 2
		// finishes.
		if (ChessTutorialAlertDialogFragment.getPageIndex(this.fragment) < ChessTutorialAlertDialogFragment.getPager(this.fragment).getAdapter().getCount() - 1) {
			ChessTutorialAlertDialogFragment.getPager(this.fragment).setCurrentItem(ChessTutorialAlertDialogFragment.getPageIndex(this.fragment) + 1);
		} else {
			TutorialManager.markTutorialSeen(ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialVersion);
			// The page argument is 1-based, so finishing on the last of 3 pages logs "3".
			ServiceLocator.getAnalytics().logEvent("flows", "feature_tutorial", 
					ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialName,
                    "done", null,
                    Integer.toString(ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialVersion),
                    Integer.toString(ChessTutorialAlertDialogFragment.getPageIndex(this.fragment) + 1), null, false);
			this.fragment.dismiss();
		}
    }
}
