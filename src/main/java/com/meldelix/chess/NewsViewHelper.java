package com.meldelix.chess;

import android.webkit.JavascriptInterface;

import com.meldelix.wfframework.ui.news.NewsView;

import java.util.Map;

/**
 * The object the news page reaches as "android": NewsView.requestJsVariables has the page pass
 * each of its NewsView_* variables to getJavascriptVariable, then call processJavascriptVariables,
 * which hands the news id and the promo package (or url) on to NewsView.
 */
public class NewsViewHelper {

	 final NewsView newsView;

	public NewsViewHelper(NewsView newsView){
		this.newsView = newsView;
	}

	/** A variable the page declares but leaves unset arrives as "undefined". */
	@JavascriptInterface
	public void getJavascriptVariable(String name, String value) {
		NewsView.getParams(this.newsView).put(name, "undefined".equals(value) ? null : value);
	}

	@JavascriptInterface
	public void processJavascriptVariables() {
		Map<String, String> params = NewsView.getParams(this.newsView);
		String newsId = params.get("NewsView_NewsID");
		// A page without a numeric news id leaves the last one in place.
		if (newsId != null && newsId.matches("\\d+")) {
			NewsView.setPageValues(Integer.parseInt(newsId), newsId, params.get("NewsView_XPromoPackage"));
		}
		params.clear();
	}
}
