/*
 * Integer identifiers for the notification option title and value arrays.
 */
package com.meldelix.chess;

public final class NotificationOptionIds {
	  public static final int notification_option_titles = 2131623936;
	  public static final int notification_option_values = 2131623937;
}
