/*
 * Finishes the account merge started by FacebookMergeCallback. Both outcomes close the merging
 * dialog first; success then shows an OK dialog, while a timeout shows the merge failure dialog
 * and any other error shows the server message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

class MergeAccountsCallback implements ServiceCallback {
	/**
	 * Held only to reach the fragment through FacebookMergeCallback's field.
	 */
	final FacebookMergeCallback mergeCallback;

	MergeAccountsCallback(FacebookMergeCallback facebookMergeCallback) {
		mergeCallback = facebookMergeCallback;
	}

	@Override
	public void onComplete(final Object result) {
		showMergeSuccess((WFUser) result);
	}

	@Override
	public void onError(ErrorCode code, String error) {
		mergeCallback.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Merging.ordinal());
		// Only MergingAccountsTimedOut gets the dedicated failure dialog; every other code shows
		// the raw error text under the Facebook merge error title.
		if (code == ErrorCode.MergingAccountsTimedOut){
			GameListFragment.showMergeFailure(mergeCallback.fragment);
		} else {
			GameListFragment.showErrorDialog(mergeCallback.fragment, 
					mergeCallback.fragment.getStringResource(StringIds.error_message_facebook_logout_on_merge_error_title), error);			
		}
	}

	public void showMergeSuccess(WFUser user) {
		mergeCallback.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Merging.ordinal());
	
		String title = mergeCallback.fragment.getStringResource(StringIds.user_merge_success_title);
		String message = mergeCallback.fragment.getStringResource(StringIds.user_merge_success_message);
		
		mergeCallback.fragment.showDialog(WFNewAlertDialogFragment.createOkDialog(mergeCallback.fragment.getContext(), 
				DialogKey.GameListFragment_MergeSuccess.ordinal(),
				title,
				message));		
	}
}
