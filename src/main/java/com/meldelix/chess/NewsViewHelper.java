package com.meldelix.chess;

import com.meldelix.wfframework.ui.news.NewsView;

/**
 * Only holds the NewsView reference given at construction.
 */
public class NewsViewHelper {

	 final NewsView newsView;

	public NewsViewHelper(NewsView newsView){
		this.newsView = newsView;
	}
	
}
