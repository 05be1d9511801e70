/*
 * On click, builds an alert dialog tagged with the Profiles_ELO_Tool_Tip dialog ordinal. The
 * dialog has the skill-rating title, the Elo tooltip message and an OK button, and it is handed to
 * the stored fragment to show; the clicked view is not used.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class EloTooltipClickListener implements View.OnClickListener {
    final ChessGameNavListFragment fragment;

    public EloTooltipClickListener(ChessGameNavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The context comes from ChessApplication.getChessApplication(), not from the clicked view.
        Context context = ChessApplication.getChessApplication();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogType.Profiles_ELO_Tool_Tip.dialogOrdinal());
        builder.setTitle(R.string.profile_skill_rating);
        // The message is resolved to text here, while the title and button are passed as resource
        // ids for the builder to resolve.
        builder.setMessage(context.getString(R.string.profile_elo_tool_tip));
        builder.setPositiveButton(R.string.general_ok);
        WFNewAlertDialogFragment dialog = builder.build();
        fragment.showDialog(dialog);
    }
}
