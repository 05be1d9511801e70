package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.wfframework.ui.login.GWFSyncFragment;

/**
 * Enables the connect button only while the email field has text. While disabled, the button is
 * dimmed to half alpha.
 */
public class SyncFieldWatcher implements TextWatcher {
    final GWFSyncFragment fragment;

    public SyncFieldWatcher(GWFSyncFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The current state is read first so the button is only changed when it has to flip.
        // Further edits on the same side of empty leave it alone.
        boolean enabled = GWFSyncFragment.getConnectButton(this.fragment).isEnabled();
        if (ViewUtils.hasText(GWFSyncFragment.getEmailField(this.fragment).getText()) && !enabled) {
            GWFSyncFragment.getConnectButton(this.fragment).setEnabled(true);
            ViewUtils.setViewAlpha(GWFSyncFragment.getConnectButton(this.fragment), 1.0f);
        } else if (!ViewUtils.hasText(GWFSyncFragment.getEmailField(this.fragment).getText()) && enabled) {
            GWFSyncFragment.getConnectButton(this.fragment).setEnabled(false);
            ViewUtils.setViewAlpha(GWFSyncFragment.getConnectButton(this.fragment), 0.5f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
