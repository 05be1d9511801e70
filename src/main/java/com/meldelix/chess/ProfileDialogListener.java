/*
 * Handles the buttons of the create-game or view-profile dialog that DiscoverFriendsFragment shows
 * for one user. The neutral button shows a non-cancelable creating message and requests a
 * Discover-type game with that user's id. The result goes to a GameCreateCallback, which reads
 * this listener's fragment and context. The positive button opens the discover profiles; the
 * negative button and a cancelled dialog both log a cancel event.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class ProfileDialogListener implements WFNewAlertDialogFragment.DialogResultListener {

    /**
     * These fields are public because GameCreateCallback reads fragment and context from them.
     */
    public final DiscoverFriendsFragment fragment;
    public final Context context;
    public final WFUser user;

    public ProfileDialogListener(DiscoverFriendsFragment parent, Context context, WFUser user) {
        this.fragment = parent;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onNeutralClicked(int dialogId, String result) {
        // The message dialog cannot be cancelled, so it stays up while the request runs;
        // GameCreateCallback dismisses it by the same ContactListFragment_GameCreate id.
        fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(context,
                DialogKey.ContactListFragment_GameCreate.ordinal(),
                fragment.getString(R.string.game_creating)));
        ServiceRegistry.getGameManager().createGameOfType(user.getUserId(),
                new GameCreateCallback(this), WFGame.WFGameCreationType.Discover);
    }

    @Override
    public void onPositiveClicked(int dialogId, String result) {
        // Profiles open first and the event is logged after.
        DiscoverFriendsFragment.openDiscoverProfiles(fragment, user);
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover",
                "game_creation_profile_dialog", "view_profile", null, null);
    }

    @Override
    public void onNegativeClicked(int dialogId, String result) {
        trackCancel();
    }

    @Override
    public void onDialogCancelled(int dialogId) {
        trackCancel();
    }

    public final void trackCancel() {
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover",
                "game_creation_profile_dialog", "cancel", null, null);
    }
}
