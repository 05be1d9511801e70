/*
 * Shows the free-text reason field only while the spinner's OTHER item is selected.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;

public class BlockReasonSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChessBlockAlertDialogFragment fragment;
    final EditText otherReasonField;

    public BlockReasonSelectedListener(ChessBlockAlertDialogFragment fragment, EditText otherReasonField) {
        this.fragment = fragment;
        this.otherReasonField = otherReasonField;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Positions are compared with enum ordinals, so position 3 shows the field and positions 0
        // to 2 hide it.
        if (pos == BlockReason.OTHER.ordinal()) {
            otherReasonField.setVisibility(View.VISIBLE);
        } else {
            otherReasonField.setVisibility(View.GONE);
        }
        // The field is cleared on every selection, so text typed under OTHER is not sent after
        // switching to another reason.
        otherReasonField.setText("");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
