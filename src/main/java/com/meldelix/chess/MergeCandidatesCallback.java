/*
 * Handles the accounts a merge could join. After the progress dialog closes, two or more users
 * yield a confirmation message and dialog, and fewer than two show the merge failure dialog. A
 * service error shows the message under the general error title.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.List;

public class MergeCandidatesCallback implements ServiceCallback {
	final GameListFragment fragment;

	public MergeCandidatesCallback(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onComplete(final Object result) {
		handleMergeCandidates((List<WFUser>) result);
	}

	@Override
	public void onError(ErrorCode errorCode, String message) {
		fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
		GameListFragment.showErrorDialog(fragment, fragment.getStringResource(StringIds.error_message_general_title), message);
	}

	public void handleMergeCandidates(List<WFUser> users) {
		fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
		if (users.size() < 2) {
			GameListFragment.showMergeFailure(fragment);
		} else {
			// The message takes the first user's email and name, then the second's; any users past
			// the second are not shown.
			GameListFragment.setMergeConfirmMessage(fragment, String.format(fragment.getStringResource(
					StringIds.user_merge_confirm_message),
					users.get(0).getEmailAddress(),
					users.get(0).getName(),
					users.get(1).getEmailAddress(),
					users.get(1).getName()));
			GameListFragment.showMergeConfirmDialog(fragment);
		}
	}
}
