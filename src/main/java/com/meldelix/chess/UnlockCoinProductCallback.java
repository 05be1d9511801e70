/*
 * Handles the result of unlocking a coin product. On both success and failure it closes the unlock
 * progress dialog, reloads the coin-pack view's purchased ids, and refreshes the coin balance; a
 * failure also shows an OK dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.store.StoreFragment;

public class UnlockCoinProductCallback implements ServiceCallback
{
	final StoreFragment fragment;
	
	public UnlockCoinProductCallback(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Object obj)
	{
		// The result object is cast, but onUnlockSuccess does not read it.
		onUnlockSuccess((WFBuyCoinProductResult)obj);		
	}
	
	
    public void onUnlockSuccess(WFBuyCoinProductResult result) 
    {
    	fragment.dismissDialogOnUiThread(DialogKey.StoreFragment_UnlockInProgress.dialogOrdinal());
    	
    	// The purchased ids are set before refresh, so the view redraws with the new ownership
    	// state.
    	fragment.coinPacksView.setPurchasedProductIds(StoreFragment.getPurchasedProductIds());
    	fragment.coinPacksView.refresh();
    	
    	fragment.refreshCoinBalance();
    }
    
	@Override
	public void onError(ErrorCode error,String msg)
	{
		// The progress dialog is dismissed before the failure dialog is shown, so both never
		// appear together.
		fragment.dismissDialogOnUiThread(DialogKey.StoreFragment_UnlockInProgress.dialogOrdinal());
		
		String title = fragment.getString(StringIds.error_message_store_coinproduct_unlock_failed_title);
		String unlockFailedText = fragment.getString(StringIds.error_message_store_coinproduct_unlock_failed_message);
    	WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(fragment.getContext(), DialogKey.StoreFragment_UnlockFailed.dialogOrdinal(), title, unlockFailedText);
    	
    	fragment.showDialog(dialog);
    	
    	// Reloading after a failure as well keeps the view and balance in line with whatever state
    	// the server now reports.
    	fragment.coinPacksView.setPurchasedProductIds(StoreFragment.getPurchasedProductIds());
    	fragment.coinPacksView.refresh();
    	
    	fragment.refreshCoinBalance();
	}
}
