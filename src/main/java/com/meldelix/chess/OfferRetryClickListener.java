/*
 * Responds to a retry tap on the offer screen by showing the loading dialog again.
 */
package com.meldelix.chess;

import android.view.View;


public class OfferRetryClickListener implements View.OnClickListener
{
	final StoreOfferFragment offerFragment;

	public OfferRetryClickListener(StoreOfferFragment fragment)
	{
		this.offerFragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		offerFragment.showLoadingDialog();
	}
}
