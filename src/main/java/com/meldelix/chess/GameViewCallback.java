/*
 * Lets the presenter drive loading, error and refresh display.
 */
package com.meldelix.chess;

public interface GameViewCallback {

    public void showError(String message);

    public void showLoading();

    public void hideLoading();

    public void refreshView();
}
