/*
 * Carries an activity's outcome as a success flag plus an optional Intent; the Intent constructor
 * also marks success.
 */
package com.meldelix.chess;

import android.content.Intent;

public class ActivityResult
{
	public boolean success;
	public Intent intent;

	public ActivityResult() {}

	public ActivityResult(boolean success)
	{
		this.success = success;
	}

	public ActivityResult(Intent intent)
	{
		this.intent = intent;
		this.success = true;
	}
}
