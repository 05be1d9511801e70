package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Shows a loading dialog under the Progress key, the same key that the login and merge callbacks
 * later use to dismiss it.
 */
class ShowLoadingRunnable implements Runnable {
    final FacebookLoginListener owner;

    ShowLoadingRunnable(FacebookLoginListener facebookLogin) {
        owner = facebookLogin;
    }

    @Override
    public void run()
    {
        owner.fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(owner.fragment.getContext(), DialogKey.GameCreateFragment_Progress.ordinal(), owner.fragment.getLocalizedString(StringIds.general_loading)));
    }
}
