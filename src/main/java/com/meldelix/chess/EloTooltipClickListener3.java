/*
 * Shows an OK dialog that explains the skill rating when the rating is tapped. The dialog is built
 * with the application context and shown through the owner's host fragment.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class EloTooltipClickListener3 implements View.OnClickListener {
    final ProfileHeaderView owner;

    EloTooltipClickListener3(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The dialog is only built when a host reference exists. It is dropped if the fragment
        // behind that reference is already gone.
        if(this.owner.hostRef != null) {
            Context context = ChessApplication.getChessApplication();
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogType.Profiles_ELO_Tool_Tip.dialogOrdinal());
            builder.setTitle(R.string.profile_skill_rating);
            builder.setMessage(context.getString(R.string.profile_elo_tool_tip));
            builder.setPositiveButton(R.string.general_ok);
            WFNewAlertDialogFragment dialog = builder.build();
            BaseDialogFragment host = this.owner.hostRef.get();
            if(host != null) {
                host.showDialog(dialog);
            }
        }

    }
}
