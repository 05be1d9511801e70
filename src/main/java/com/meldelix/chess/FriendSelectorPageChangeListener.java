/*
 * Page listener for the friend selector's two-tab pager. Selecting the second (discover) tab
 * records an analytics event and hides the soft keyboard. While scrolling, the activity's panels
 * are shown and faded on the first page and hidden once the second page is the current position.
 */
package com.meldelix.chess;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorFragment;

public class FriendSelectorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ChessUnifiedFriendSelectorFragment fragment;
	final View view;
	
	public FriendSelectorPageChangeListener(ChessUnifiedFriendSelectorFragment fragment, View view){
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onPageSelected(int position) {
		if (position == 1){//Discover Tab
			AnalyticsTracker.getInstance().trackEvent("flows", "game_creation", "discover_section", "clicked", null, null, null);
			ChessUnifiedFriendSelectorActivity activity = (ChessUnifiedFriendSelectorActivity)fragment.getActivity();
			if (activity != null){
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getActivity returns null when the fragment is detached, hence the check; the
				// attached view's window token picks the window whose keyboard is hidden.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		ChessUnifiedFriendSelectorActivity activity = (ChessUnifiedFriendSelectorActivity)fragment.getActivity();
		if (activity != null){
			if (position == 0){
				activity.setPanelsVisible(true);
				// positionOffset grows from 0 to 1 as the user drags toward page 1, so alpha falls
				// from 1 to 0; for example, an offset of 0.25 gives alpha 0.75.
				activity.setContentAlpha(1.0f - positionOffset);
			}else if (position == 1){
				activity.setPanelsVisible(false);
			}
		}
	}
}
