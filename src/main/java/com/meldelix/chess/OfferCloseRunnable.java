/*
 * Closes the offer screen by finishing the host activity of the offer fragment, if it has one.
 */
package com.meldelix.chess;

import android.app.Activity;


public class OfferCloseRunnable implements Runnable
{
	final StoreOfferFragment offerFragment;
	
	public OfferCloseRunnable(StoreOfferFragment fragment)
	{
		this.offerFragment = fragment;
	}
	
	@Override
	public void run()
	{
		Activity activity = offerFragment.getActivity();
		
		// A detached fragment has no activity, so in that case nothing happens.
		if(activity != null)
		{
			activity.finish();
		}
	}
}
