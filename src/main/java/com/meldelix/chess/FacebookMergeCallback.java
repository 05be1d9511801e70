/*
 * Handles the reply to a Facebook merge request: success replaces the generic progress dialog with
 * a merging dialog and waits for the account merge, whose outcome MergeAccountsCallback handles;
 * failure shows the error text under the merge error title.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class FacebookMergeCallback implements ServiceCallback {
	final GameListFragment fragment;

	public FacebookMergeCallback(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onComplete(final Object result) {
		showMergeProgress((Boolean) result);
	}

	@Override
	public void onError(ErrorCode errorCode, String error) {
		String title = fragment.getStringResource(StringIds.error_message_facebook_logout_on_merge_error_title);
		String message = error;

		GameListFragment.showErrorDialog(fragment, title, message);
	}

	public void showMergeProgress(Boolean b) {
		// The generic progress dialog is closed first; MergeAccountsCallback later closes the
		// merging one by its key.
		fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());		
		fragment.showDialog(
				WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), 
				DialogKey.GameListFragment_Merging.ordinal(), 
				fragment.getStringResource(StringIds.user_merge_merging)));
		ManagerLocator.getUserCenter().waitForAccountMerge(new ServiceResultCallback<WFUser>(new MergeAccountsCallback(this)));
	}
}
