/*
 * Keeps the tutorial dialog's controls in step with the page the pager has just selected. It
 * switches the buttons between a Skip-and-Next state and a final "got it" state, and it moves the
 * highlighted page indicator. It also stores the new index in the fragment for the click listeners
 * to read and logs a "view" analytics event. The scroll callbacks do nothing.
 */
package com.meldelix.chess;

import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.tutorial.ChessTutorialAlertDialogFragment;

public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

	final ChessTutorialAlertDialogFragment fragment;

	public TutorialPageChangeListener(final ChessTutorialAlertDialogFragment fragment_) {
		this.fragment = fragment_;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every page except the last offers Skip and Next; on the last page Skip is blanked and
		// disabled, and Next becomes the finish button with another colour.
		if (position < ChessTutorialAlertDialogFragment.getPager(this.fragment).getAdapter().getCount() - 1) {
			ChessTutorialAlertDialogFragment.getSkipButton(this.fragment).setText(R.string.tutorial_skip);
			ChessTutorialAlertDialogFragment.getSkipButton(this.fragment).setEnabled(true);
			ChessTutorialAlertDialogFragment.getNextButton(this.fragment).setBackgroundColor(ChessTutorialAlertDialogFragment.getContext(this.fragment).getResources().getColor(R.color.whats_new_header));
			ChessTutorialAlertDialogFragment.getNextButton(this.fragment).setText(R.string.tutorial_next);
		} else {
			ChessTutorialAlertDialogFragment.getSkipButton(this.fragment).setText("");
			ChessTutorialAlertDialogFragment.getSkipButton(this.fragment).setEnabled(false);
			ChessTutorialAlertDialogFragment.getNextButton(this.fragment).setBackgroundColor(ChessTutorialAlertDialogFragment.getContext(this.fragment).getResources().getColor(R.color.tutorial_feature_name));
			ChessTutorialAlertDialogFragment.getNextButton(this.fragment).setText(R.string.tutorial_got_it);
		}

		// Only the two neighbours are reset, which covers swipes; TutorialTabClickListener clears
		// the old indicator itself before a jump.
		if (position > 0) {
			// The position > 0 guard keeps index -1 from being touched.
			ChessTutorialAlertDialogFragment.getIndicatorViews(this.fragment)[position - 1].setImageDrawable(ChessTutorialAlertDialogFragment.getUnselectedDrawable(this.fragment));
		}

		// The same guard at the top end: with 4 pages, position 3 does not reset a nonexistent
		// index 4.
		if (position < ChessTutorialAlertDialogFragment.getPager(this.fragment).getAdapter().getCount() - 1) {
			ChessTutorialAlertDialogFragment.getIndicatorViews(this.fragment)[position + 1].setImageDrawable(ChessTutorialAlertDialogFragment.getUnselectedDrawable(this.fragment));
		}

		ChessTutorialAlertDialogFragment.getIndicatorViews(this.fragment)[position].setImageDrawable(ChessTutorialAlertDialogFragment.getSelectedDrawable(this.fragment));
		// Saved here so that Next, Skip and tab clicks all read the page that is actually showing.
		ChessTutorialAlertDialogFragment.setPageIndex(this.fragment, position);
		// Page numbers in analytics are 1-based, so position 0 logs "1".
		ServiceLocator.getAnalytics().logEvent("flows", "feature_tutorial",
				ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialName,
				"view", null,
				Integer.toString(ChessTutorialAlertDialogFragment.getTutorialData(this.fragment).tutorialVersion),
				Integer.toString(ChessTutorialAlertDialogFragment.getPageIndex(this.fragment) + 1), null, false);
	}
}
