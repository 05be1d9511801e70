/*
 * Runnable that shows a localized progress dialog for the upgrade, then starts the upgrade on the
 * login fragment.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class UpgradingDialogRunnable implements Runnable
{
    final UserLoginFragment fragment;

    public UpgradingDialogRunnable(UserLoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The dialog id is the ordinal of the Upgrading key, which keeps it apart from the
        // Progress dialog that UserLoginCallback dismisses.
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), DialogKey.UserLoginFragment_Upgrading.ordinal(),
                fragment.getLocalizedString(StringIds.user_login_upgrading));
        fragment.showDialog(dialog);
        fragment.startUpgrade();
    }
}
