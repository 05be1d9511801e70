/*
 * Handles the block dialog's confirm button. It reports the selected reason and any free-text
 * reason to the fragment's callback, then closes the dialog.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;

public class BlockDialogConfirmListener implements View.OnClickListener {
    final ChessBlockAlertDialogFragment fragment;
    final Spinner reasonSpinner;
    final EditText otherReasonField;

    public BlockDialogConfirmListener(ChessBlockAlertDialogFragment fragment, Spinner reasonSpinner, EditText otherReasonField) {
        this.fragment = fragment;
        this.reasonSpinner = reasonSpinner;
        this.otherReasonField = otherReasonField;
    }

    @Override
    public void onClick(View v) {
        // Without a callback nothing is reported, but the dialog below is still dismissed.
        if (ChessBlockAlertDialogFragment.getCallback(fragment) != null) {
            // The spinner position indexes BlockReason.values(), so the spinner's items must
            // follow the enum's order and some item must be selected. For example, position 2
            // sends "Offensive username".
            ChessBlockAlertDialogFragment.getCallback(fragment).onBlockConfirmed(DialogKey.BlockedUsers_Confirm.ordinal(),
                    BlockReason.values()[reasonSpinner.getSelectedItemPosition()].toString(),
                    otherReasonField.getText().toString());
        }
        fragment.dismiss();
    }
}
