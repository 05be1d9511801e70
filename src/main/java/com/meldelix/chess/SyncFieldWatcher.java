/*
 * Keeps the sync fragment's connect button enabled only while the email field has text, dimming it
 * while disabled.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.wfframework.ui.login.GWFSyncFragment;

public class SyncFieldWatcher implements TextWatcher {
    final GWFSyncFragment fragment;

    public SyncFieldWatcher(GWFSyncFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = this.fragment.connectButton.isEnabled();
        // Only state changes are applied: typing into a non-empty field, or clearing an already
        // disabled button, does nothing. Enabled shows at alpha 1.0, disabled at 0.5.
        if (ViewUtils.hasText(this.fragment.emailField.getText()) && !enabled) {
            this.fragment.connectButton.setEnabled(true);
            ViewUtils.setViewAlpha(this.fragment.connectButton, 1.0f);
        } else if (!ViewUtils.hasText(this.fragment.emailField.getText()) && enabled) {
            this.fragment.connectButton.setEnabled(false);
            ViewUtils.setViewAlpha(this.fragment.connectButton, 0.5f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
