/*
 * Shows a short toast with the stored message against the stored activity when run.
 * MatchCreateCallback posts one to the UI thread, because Android toasts must be shown from the
 * main thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable
{
  private final MatchCreateCallback callback;
	private final android.app.Activity activity;
	private final String message;

	ErrorToastRunnable(MatchCreateCallback callback, android.app.Activity activity, String message)
  {
		this.callback = callback;
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() 
	{
		//Toast an error message
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
