package com.meldelix.chess;

import android.app.Activity;

/**
 * An object that shows itself on an activity.
 */
public interface Showable {
	/**
	 * Gets the activity to show on with each call.
	 */
	public void show(Activity activity);
}
