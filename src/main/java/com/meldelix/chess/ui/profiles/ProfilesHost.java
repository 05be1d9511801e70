package com.meldelix.chess.ui.profiles;

/**
 * Gives profile fragments access to the launch data of the activity that hosts them.
 */
public interface ProfilesHost
{

  /**
   * Get the source type that launched this activity.
   *
   * @return The source type that launched this activity.
   * @see ChessProfilesActivity.ProfileSource.IncomingSource
   */
  ChessProfilesActivity.ProfileSource.IncomingSource getSourceType();

  /**
   * Should this activity support back navigation.
   * @return <b>true</b> if this activity can go back. <b>false</b> if should not support back navigation.
   */
  boolean canGoBack();
}
