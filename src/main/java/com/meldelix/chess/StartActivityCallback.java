/*
 * Handles the result of a game load for a fragment. On success it starts the game activity from an
 * intent built by ActivityRegistry. On error it shows a short toast and posts FlagHolder(false) on
 * the default EventBus. Both paths do nothing while the fragment is not added or has no context.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class StartActivityCallback implements ServiceCallback
{
	final BaseDialogFragment fragment;
	public StartActivityCallback(BaseDialogFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onComplete(Object result)
	{
		// The result must be a GameStateModel, or this cast throws ClassCastException.
		GameStateModel gsm = (GameStateModel)result;
		launchActivity(gsm);
	}
	@Override
	public void onError(ErrorCode error, String message)
	{
		Context context = fragment.getContext();
		if(fragment.isAdded() && context!=null)
		{
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new FlagHolder(false));
		}
	}
	public void launchActivity(GameStateModel gsm)
	{
		Context context = fragment.getContext();
		if(fragment.isAdded() && context!=null)
		{
			Intent intent = ActivityRegistry.getInstance().createGameIntent(context);
			fragment.startActivity(intent);
		}
	}
}
