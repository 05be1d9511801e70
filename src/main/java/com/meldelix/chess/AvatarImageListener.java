/*
 * Shows and hides one slot's views in a PlayingNowCell around an avatar image load. While the
 * image loads it shows a spinner. Once loading ends, by success or failure alike, it shows the
 * online indicator, the aux icon and, in some config states, a start-game button.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

class AvatarImageListener implements ImageLoadingListener {

  final PlayingNowCell cell;
  final int position;
  final boolean onlineIndicatorEnabled;

  AvatarImageListener(final PlayingNowCell cell, int position){
    this.cell = cell;
    this.position = position;
    // Read once here, so the indicator follows the config state when the listener is built, not
    // when the load finishes.
    onlineIndicatorEnabled = ChessAppConfig.isUpToStateTwo();
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    cell.spinners[position].setVisibility(View.VISIBLE);
    cell.onlineIndicators[position].setVisibility(View.GONE);
    cell.auxIcons[position].setVisibility(View.GONE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, ImageLoadFailReason failReason) {
    showLoadedState();
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    showLoadedState();
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    // Nothing to do on loading cancelled
  }

  private void showLoadedState() {
    cell.spinners[position].setVisibility(View.GONE);
    cell.onlineIndicators[position].setVisibility(onlineIndicatorEnabled ? View.VISIBLE : View.GONE);
    cell.auxIcons[position].setVisibility(View.VISIBLE);
    // The null check covers findViewById having found no button for this slot. bindCell hides the
    // button under the same config test, so it first appears here.
    if (cell.startGameButtons[position] != null && ChessAppConfig.isStateTwoThreeOrFive()) {
      cell.startGameButtons[position].setVisibility(View.VISIBLE);
    }
  }
}
