/*
 * Completes the news hide animation: when it ends, the news web view is set to GONE and the
 * animation is cleared from the news view. Start and repeat need no action.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.Animation;

import com.meldelix.wfframework.ui.news.NewsView;

public class NewsHideAnimationListener implements Animation.AnimationListener {
	final NewsView newsView;

	public NewsHideAnimationListener(NewsView newsView){
		this.newsView = newsView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		NewsView.getWebView(newsView).setVisibility(View.GONE);
		newsView.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Intentionally left empty
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Intentionally left empty
	}
}//class
