package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.wfframework.ui.news.NewsView;

/**
 * Keeps NewsView load state and observer in step with the page, and sends clicked links outside
 * the WebView.
 */
public class NewsWebViewClient extends WebViewClient {
	final NewsView newsView;
	
	public NewsWebViewClient(NewsView newsView){
		this.newsView = newsView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);	
		// request JS variables from the page
		this.newsView.requestJsVariables();
		
		// update visibility if we were loading
		if (NewsView.isLoading(this.newsView)) {
			NewsView.applyVisibility(this.newsView, !NewsView.isLoaded(this.newsView));
		}
		
		// Notify listener that loading has occurred
		if (NewsView.getObserver(this.newsView) != null) {
			NewsView.getObserver(this.newsView).onLoadingChanged(NewsView.isLoaded(this.newsView));
		}
		
		// record the load state
		NewsView.setState(this.newsView, NewsView.isLoaded(this.newsView) ?
		        NewsLoadState.NotLoaded : NewsLoadState.Loaded);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Marked loaded before notifying, so the observer receives true.
		NewsView.setLoaded(this.newsView, true);
		
		// Notify listener that loading has occurred
	   	if (NewsView.getObserver(this.newsView) != null) {
            NewsView.getObserver(this.newsView).onLoadingChanged(NewsView.isLoaded(this.newsView));
        }
		
        // we couldn't correctly show the news so hide it
		NewsView.setState(this.newsView, NewsLoadState.NotLoaded);
		NewsView.applyVisibility(this.newsView, false);
		this.newsView.hideNews();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (NewsView.getObserver(this.newsView) != null) {
		    NewsView.getObserver(this.newsView).onPageStart();
		}
		NewsView.setState(this.newsView, NewsLoadState.Started);
	}

	/**
	 * Links are intercepted only while the news view is visible. Returning false lets the WebView
	 * load the url itself.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Handle any links that are clicked
		if (NewsView.isVisible(this.newsView)) {
			// Check for cached properties first
			if (NewsView.getCachedUrl() != null
                    && NewsView.getCachedUrl().trim().length() > 0
                    && NewsView.getCachedNewsId() != null
                    && NewsView.getCachedNewsId().trim().length() > 0) {
				// A non-blank cached URL and news id take precedence over the clicked url, and the
				// news is hidden first.
				this.newsView.hideNews();
				// Cached properties exist so issue an event and perform the open action
				if (!NewsView.getCachedUrl().contains("http://")
						&& !NewsView.getCachedUrl().contains("https://")) {
					// open the app by package name
					try {
						// getLaunchIntentForPackage returns null when the package has no
						// launchable activity. addFlags then throws, and the catch opens the store
						// page instead.
						Context context = this.newsView.getContext();
						Intent tempIntent = context.getPackageManager().getLaunchIntentForPackage(
								NewsView.getCachedUrl());
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						WFApplication.getInstance().startActivity(tempIntent);
						ServiceLocator.getTracker().trackEvent(
								"xpromo", "news_dropdown", NewsView.getCachedNewsId(),
								"native_app_click", "succeed", null, null);
					} catch (Exception e) {
						// they don't have the app - send them to the market
						Intent tempIntent = new Intent(Intent.ACTION_VIEW);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						tempIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                + NewsView.getCachedUrl()));
						WFApplication.getInstance().startActivity(tempIntent);
						ServiceLocator.getTracker().trackEvent(
								"xpromo", "news_dropdown", NewsView.getCachedNewsId(),
								"app_store_click", "yes", null, null);
					}
				} else {
					// Failures opening the web url are ignored; true is still returned.
					try {
						// open the web url
						Intent tempIntent = new Intent(Intent.ACTION_VIEW);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						tempIntent.setData(Uri.parse(NewsView.getCachedUrl()));
						WFApplication.getInstance().startActivity(tempIntent);
					} catch (Exception e) {
					    // intentionally left empty
					}
				}
				return true;
			} else {
				if (url != null && url.startsWith("market://")){
					Intent tempIntent = new Intent(Intent.ACTION_VIEW);
					tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					tempIntent.setData(Uri.parse(url));
					WFApplication.getInstance().startActivity(tempIntent);
					return true;
				}
				// issue an observable event for the url
				NewsView.getObserver(this.newsView).onUrlChange(url);
			}
		}
		return false;
	}

}
