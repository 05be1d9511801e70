/*
 * Asks the offer fragment to update its loading state when the task is run.
 */
package com.meldelix.chess;


public class OfferRefreshRunnable implements Runnable
{
	final StoreOfferFragment offerFragment;
	
	public OfferRefreshRunnable(StoreOfferFragment fragment)
	{
		this.offerFragment =  fragment;
	}
	
	@Override
	public void run()
	{
		offerFragment.updateLoadingState();
	}

}
