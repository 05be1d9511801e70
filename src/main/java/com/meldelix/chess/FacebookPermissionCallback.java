package com.meldelix.chess;

/**
 * Checks the box only when permission is accepted. Dismissing or declining leaves posting
 * unchecked.
 */
class FacebookPermissionCallback implements TripleActionListener {
    final FacebookPostingChangeListener listener;

    FacebookPermissionCallback(FacebookPostingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccept() {
        listener.facebookPreference.setChecked(true);
    }

    @Override
    public void onDismiss() {
        listener.facebookPreference.setChecked(false);
    }

    @Override
    public void onDecline() {
        listener.facebookPreference.setChecked(false);
    }
}
