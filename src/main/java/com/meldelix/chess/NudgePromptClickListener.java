/*
 * Shows the nudge explanation when a row's nudge banner is tapped. It builds an alert keyed by
 * DialogKey.GameListFragment_NudgePrompt, with the nudge title, message and no-thanks and okay
 * buttons, and passes the result to NudgePromptCallback with the tapped view. The adapter's
 * listener must be a GameListFragment, which supplies the strings and shows the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.GameHolder;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.GameCell;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

class NudgePromptClickListener implements android.view.View.OnClickListener
{
    final ChessGameListAdapter owner;
    final GameHolder holder;
    final GameCell gameItem;
    final WFUserPreferences preferences;
    
    NudgePromptClickListener(ChessGameListAdapter adapter, GameHolder itemHolder, GameCell cell, WFUserPreferences userPreferences)
    {
        super();
        owner = adapter;
        holder = itemHolder;
        gameItem = cell;
        preferences = userPreferences;
    }

    @Override
    public void onClick(View view)
    {
        GameListFragment fragment = (GameListFragment)owner.listener;
        
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(owner.context, DialogKey.GameListFragment_NudgePrompt.ordinal());
        builder.setTitle(fragment.getResourceString(R.string.game_list_nudge_ftue_title));
        builder.setMessage(fragment.getResourceString(R.string.game_list_nudge_ftue_message));
        builder.setNegativeButton(fragment.getResourceString(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(fragment.getResourceString(R.string.game_rematch_okay));
        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(new NudgePromptCallback(this, view));
        fragment.showDialog(dialog);
        // Clearing the first-time flag makes later bindNudgeBanner calls hide the nudge icon and
        // attach no prompt, so this dialog appears only once.
        owner.notifyDataSetChanged();
        preferences.setFirstTimeToSeeNudgeFtue(false);
    }
}
