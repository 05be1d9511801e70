/*
 * Builds a progress dialog carrying the store's loading text and shows it through the fragment. It
 * uses the same dialog key that BillingStatusRunnable later dismisses.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.store.StoreFragment;

public class ShowLoadingDialogRunnable2 implements Runnable
{
	final StoreFragment fragment;
	
	public ShowLoadingDialogRunnable2(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() 
	{
		// The fragment must be attached for getContext and getString to work.
		WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), 
				DialogKey.StoreFragment_Loading.dialogOrdinal(), 
				fragment.getString(StringIds.store_userdata_loading));
    	
		fragment.showDialog(dialog);
	}
}
