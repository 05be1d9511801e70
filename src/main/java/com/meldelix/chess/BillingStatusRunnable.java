/*
 * Runs after a billing check to dismiss the store's loading dialog and, if billing turned out to
 * be unsupported, close the store; the dialog is dismissed in both cases.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.store.StoreFragment;

public class BillingStatusRunnable implements Runnable
{
	final StoreFragment fragment;
	final BillingError billingResult;
	
	public BillingStatusRunnable(StoreFragment fragment, BillingError billingResult )
	{
		this.fragment = fragment;
		this.billingResult = billingResult;
	}

	@Override
	public void run() 
	{
		fragment.dismissDialogOnUiThread(DialogKey.StoreFragment_Loading.dialogOrdinal());
	
		// Any result other than BILLING_NOT_SUPPORTED leaves the store open.
		if(billingResult == BillingError.BILLING_NOT_SUPPORTED)
		{
			fragment.closeStore();
		}
	}	

}
