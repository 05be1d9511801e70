/*
 * The states NewsWebViewClient records for the news page as it loads.
 */
package com.meldelix.chess;

public enum NewsLoadState {
    NotLoaded,
    Started,
    Loaded
}
