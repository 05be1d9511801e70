package com.meldelix.chess;

/**
 * Resource ids for the time units.
 */
public final class TimeUnitResources {
  /**
   * The ids run consecutively in order from days through hours and minutes to seconds.
   */
  public static final int days = 2131820544;
  public static final int hours = 2131820545;
  public static final int minutes = 2131820546;
  public static final int seconds = 2131820547;
}
