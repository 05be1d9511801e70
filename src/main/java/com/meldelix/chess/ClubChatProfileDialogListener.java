/*
 * Handles the three-button profile dialog opened from club chat for one user. The first button
 * opens that user's profile with the club-chat source, the second starts a challenge tagged
 * "from_chat", and the third button or a dismissal both count as a cancel. Each path logs a
 * tracker event that carries the current club id.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

public class ClubChatProfileDialogListener implements AlertResultCallback {
    final ChessClubsFragment fragment;
    final long userId;

    public ClubChatProfileDialogListener(ChessClubsFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onFirstButton(int region, String action) {
        // The profile source CLUB_CHAT tells the profile screen it was reached from club chat.
        ProfileNavParams profileNavParams = new ProfileNavParams(0L, ProfileSource.CLUB_CHAT);
        ChessProfilesActivity.startProfile(this.fragment.context, userId, profileNavParams);
        ServiceLocator.getTracker().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "view_profile", null, Long.toString(ChessClubsFragment.getClubId(this.fragment)));
    }

    @Override
    public void onSecondButton(int region, String action) {
        fragment.onChallengeClick(userId, "from_chat");
        ServiceLocator.getTracker().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "confirm", null, Long.toString(ChessClubsFragment.getClubId(this.fragment)));
    }

    @Override
    public void onThirdButton(int region, String action) {
        trackCancel();
    }

    @Override
    public void onCancelled(int region) {
        trackCancel();
    }


    /**
     * Shared by the third button and by cancellation, so both report the same "cancel" event.
     */
    private void trackCancel() {
        ServiceLocator.getTracker().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "cancel", null, Long.toString(ChessClubsFragment.getClubId(this.fragment)));
    }


}
