/*
 * Handles the first tap on a game row's nudge view by showing a nudge prompt dialog through the
 * game list fragment. It then refreshes the adapter and clears the first-time preference. It
 * passes itself to NudgeDialogListener so an accepted prompt can act on the same row's holder and
 * game.
 */
package com.meldelix.chess.ui.gamelist;

import android.view.View;

import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.R;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter.GameHolder;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder.GameCell;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class NudgeClickListener implements View.OnClickListener {
    public final ChessGameListAdapter adapter;
    public final GameHolder holder;
    public final GameCell cell;
    public final WFUserPreferences preferences;

    public NudgeClickListener(ChessGameListAdapter adapter, GameHolder holder, GameCell cell, WFUserPreferences preferences) {
        this.adapter = adapter;
        this.holder = holder;
        this.cell = cell;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener is cast to GameListFragment, which supplies the strings and shows
        // the dialog. The request code is the ordinal of the NudgePrompt dialog key.
        BaseDialogFragment2 callback = (GameListFragment) ChessGameListAdapter.getProfileCallback(adapter);
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(ChessGameListAdapter.getActivityContext(adapter), DialogKey.GameListFragment_NudgePrompt.ordinal());

        builder.setTitle(callback.getStringRes(R.string.game_list_nudge_ftue_title));
        builder.setMessage(callback.getStringRes(R.string.game_list_nudge_ftue_message));
        builder.setNegativeButton(callback.getStringRes(R.string.game_rematch_no_thanks));
        builder.setPositiveButton(callback.getStringRes(R.string.game_rematch_okay));

        WFNewAlertDialogFragment dialog = builder.build();
        dialog.setListener(new NudgeDialogListener(this, view));
        callback.showDialogDefault(dialog);

        adapter.notifyDataSetChanged();

        // Clearing the flag makes later bindGameCell calls hide the nudge icon and stop attaching
        // this listener.
        preferences.setFirstTimeToSeeNudgeFtue(false);
    }
}
