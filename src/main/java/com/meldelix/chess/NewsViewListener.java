/*
 * Events for observers of the news view: page start, url change, load result, retry and hide.
 */
package com.meldelix.chess;

/**
 * Listener for NewsView events
 *
 */
public interface NewsViewListener {
    void onPageStart();
    void onUrlChange(String jsonUrl);
    void onLoadingChanged(boolean isLoaded);
    void onRetry();
    void onHide();
}
