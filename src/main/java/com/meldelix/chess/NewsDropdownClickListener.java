/*
 * Toggles the news dropdown on each tap: a hidden view is tracked as a manual view and then shown,
 * and a visible view is hidden.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.news.NewsView;

public class NewsDropdownClickListener implements View.OnClickListener {
	final NewsView newsView;
	
	public NewsDropdownClickListener(NewsView view){
		this.newsView = view;
	}
	
    @Override
    public void onClick(View v) {
        if (!NewsView.isVisible(this.newsView)) {
            // Only opening is tracked; hiding records nothing.
            ServiceLocator.getTracker().trackEvent(
                    "in_game_comm_channels", "news", "dropdown", "viewed", "manual", "1", null);
            this.newsView.show(false);
        }
        else {
            this.newsView.hideNews();
        }
    }
}
