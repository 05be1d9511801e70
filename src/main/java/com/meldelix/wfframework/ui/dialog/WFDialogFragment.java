/*
 * Base for the server dialogs: it keeps an integer id that is returned as the dialog type and also
 * forms the fragment tag used to find and remove the dialog.
 */
package com.meldelix.wfframework.ui.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelix.chess.BaseServerDialogFragment;

public class WFDialogFragment extends BaseServerDialogFragment {
	protected int dialogId = 0;

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	@Override
	public int getDialogType() {
		return dialogId;
	}

	/** Removes the fragment tagged with this dialog's id, if it is currently added. */
	public void dismissDialog() {
		if (this.getFragmentManager() != null) {

			// For id 7 the tag is "dialog7"; the fragment found may be another instance than this
			// one.
			Fragment dialogFragment = this.getFragmentManager().findFragmentByTag("dialog" + this.dialogId);
			if (dialogFragment != null && dialogFragment.isAdded()) {
				FragmentTransaction transaction = this.getFragmentManager().beginTransaction();

				if (dialogFragment.isAdded()) {
					transaction.remove(dialogFragment);
				}
				// Allowing state loss lets removal proceed after state is saved, and executing
				// pending transactions applies it immediately.
				transaction.commitAllowingStateLoss();
				this.getFragmentManager().executePendingTransactions();
			}
		}
	}
}
