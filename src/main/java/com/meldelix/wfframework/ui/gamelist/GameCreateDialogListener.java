/*
 * Reacts to the "play now" confirmation dialog. Cancel and the negative button log a cancellation,
 * and the neutral button does nothing. The positive button opens a non-cancelable progress dialog
 * and then asks the game manager to create a game. The resulting GameCreateCallback gets this
 * listener and reads its fragment, context and user fields later, so those fields must stay valid
 * until the request finishes.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DialogKey;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class GameCreateDialogListener implements WFNewAlertDialogFragment.DialogResultListener
{
    public final GameListFragment fragment;
    public final Context context;
    public final WFUser user;
    /**
     * Sent as the creation message to createGame. In onPositiveClicked a local variable with the
     * same name hides it.
     */
    public final String message;
    
    public GameCreateDialogListener(final GameListFragment fragment, final Context context, final WFUser user, final String message) {
        this.fragment = fragment;
        this.context = context;
        this.user = user;
        this.message = message;
    }
    
    @Override
    public void onDialogCancelled(final int requestCode) {
        this.fragment.logPlayingNowCancelled(this.user);
    }
    
    @Override
    public void onNegativeClicked(final int requestCode, final String extraData) {
        this.fragment.logPlayingNowCancelled(this.user);
    }
    
    @Override
    public void onNeutralClicked(final int requestCode, final String extraData) {
    }
    
    @Override
    public void onPositiveClicked(final int requestCode, final String extraData) {
        final String message = this.context.getString(R.string.game_creating);
        // Non-cancelable, so the user cannot dismiss it while the request is pending.
        // GameCreateCallback closes it under the same key.
        this.fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(this.context, DialogKey.GameListFragment_GameCreating.ordinal(), message));
        // Passes this.message, the field, not the local progress text above.
        AppServices2.getGameManager().createGame(this.user.getUserId(), new GameCreateCallback(this), WFGame.WFGameCreationType.PlayingNow, this.message);
    }
}
