/*
 * Asks for confirmation before unblocking the profile's player, and the owner's event listener
 * receives the dialog's button result. It acts only on another user's profile while a host
 * reference is set. Nothing is shown once the host fragment is gone.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class UnblockClickListener implements View.OnClickListener {
    final ProfileHeaderView profile;

    UnblockClickListener(ProfileHeaderView profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        if(this.profile.userId != ManagerLocator.getUserManager().getCurrentUserId() && this.profile.hostRef != null) {
            Context context = ChessApplication.getChessApplication();
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogType.Profiles_Block_User.dialogOrdinal());
            // The confirm string takes the player's own name as its format argument (a blocked
            // player's display name is "Blocked").
            builder.setMessage(String.format(context.getString(R.string.options_unblock_user_confirm), profile.displayName));
            builder.setPositiveButton(R.string.options_unblock_user_yes);
            builder.setNegativeButton(R.string.general_cancel);
            WFNewAlertDialogFragment dialog = builder.build();
            // The result goes to the owner's shared listener, not to a listener made just for this
            // dialog.
            dialog.setListener(profile.eventListener);
            BaseDialogFragment host = profile.hostRef.get();
            if(host != null) {
                host.showDialog(dialog);
            }
        }
    }
}
