/*
 * Click listener holding no state that starts a new game request through GameDialogs, whatever
 * view was clicked.
 */
package com.meldelix.chess;

import android.view.View;

final class PlayingNowActionClickListener implements View.OnClickListener
{
  // ------------------------------------------------------------------------
  // Constructors.
  // ------------------------------------------------------------------------

  /**
   * Create a new instance of {@link PlayingNowActionClickListener}.
   */
  PlayingNowActionClickListener() {
  }

  // ------------------------------------------------------------------------
  // Public methods.
  // ------------------------------------------------------------------------

  /**
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(final View view) {
    // The clicked view is not used, so one instance can serve any number of views.
    GameDialogs.requestNewGame();
  }

}
