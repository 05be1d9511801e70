/*
 * Jumps the tutorial pager to the page of a tapped indicator, with one listener per indicator
 * holding that indicator's index.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.tutorial.ChessTutorialAlertDialogFragment;

public class TutorialTabClickListener implements View.OnClickListener {

	final ChessTutorialAlertDialogFragment fragment;
	final int tabIndex;
	
	public TutorialTabClickListener(final ChessTutorialAlertDialogFragment fragment_, final int tabIndex_) {
		fragment = fragment_;
		tabIndex = tabIndex_;
	}

	@Override
	public void onClick(View v) {
		// Tapping the indicator that is already selected does nothing.
		if (this.tabIndex != ChessTutorialAlertDialogFragment.getPageIndex(this.fragment)) {
			// The old indicator is cleared here because onPageSelected resets only the new page's
			// neighbours, which miss it on a jump of two or more pages.
			ChessTutorialAlertDialogFragment.getIndicatorViews(this.fragment)[ChessTutorialAlertDialogFragment.getPageIndex(this.fragment)].setImageDrawable(ChessTutorialAlertDialogFragment.getUnselectedDrawable(this.fragment));
			// The change of page fires onPageSelected, which highlights the new indicator and
			// stores the index.
			ChessTutorialAlertDialogFragment.getPager(this.fragment).setCurrentItem(tabIndex);
		}
	}
	
}
