package com.meldelix.chess;

import android.view.View;


/**
 * The offer is read from the fragment at click time, not at construction.
 */
public class OfferBuyClickListener implements View.OnClickListener
{
	final StoreOfferFragment offerFragment;

	public OfferBuyClickListener(StoreOfferFragment fragment)
	{
		this.offerFragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// No offer loaded yet: show the loading dialog instead of purchasing
		if (offerFragment.offer == null)
		{
			offerFragment.showLoadingDialog();
		}
		else
		{
			offerFragment.onCoinProductPackageSelected(offerFragment.offer);
		}
	}
}
