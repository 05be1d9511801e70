/*
 * Adapts the framework discover list: users are shown through a ProfileCrewAdapter, and the tap
 * prompt's listener is a GameCreationDialogCallback holding this fragment. Static helpers give
 * outside code access to the private profile navigation and to showError. Profile navigation hands
 * over the ids of every non-null listed user, in list order. Each game-creation dialog step
 * (click, confirm, error, cancel) goes to the tracker after the framework's own logging.
 */
package com.meldelix.chess.ui.friends;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.DialogType;
import com.meldelix.chess.GameCreationDialogCallback;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.PlayingNowManager;
import com.meldelix.chess.ProfileCrewAdapter;
import com.meldelix.chess.ProfileNavParams;
import com.meldelix.chess.ProfileSource;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.UserGridAdapter;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.DiscoverListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on discovered users open a create-game-or-view-profile prompt when
 * ChessApplication.isFeatureEnabled() returns true.
 */
public class ChessDiscoverListFragment extends DiscoverListFragment {

    // Accessors used by the dialog callback
    public static PlayingNowManager getDiscoverHelper(ChessDiscoverListFragment fragment) {
        // Returns the shared manager from ManagerLocator; the fragment argument is not consulted.
        return ManagerLocator.getPlayingNowManager();
    }

    public static void showProfiles(ChessDiscoverListFragment fragment, WFUser user) {
        // A static bridge is needed because showProfiles(WFUser) is private.
        fragment.showProfiles(user);
    }

    public static void showAlert(ChessDiscoverListFragment fragment, String title, String message) {
        // Routes title and message to the inherited showError.
        fragment.showError(title, message);
    }

    @Override
    public UserGridAdapter createAdapter(Context context) {
        // ProfileCrewAdapter replaces the framework's default grid adapter for discovered users.
        return new ProfileCrewAdapter(context);
    }

    @Override
    public void onUserClicked(WFUser user) {
        // When the flag is off, the inherited click handling runs unchanged.
        if (ChessApplication.isFeatureEnabled()) {
            showCreateGameDialog(user);
        } else {
            super.onUserClicked(user);
        }
    }

    private void showProfiles(WFUser user) {
        Context context = getContext();
        // Without a context (fragment detached) or a user, nothing happens.
        if (context != null && user != null) {
            // Works on a copy of the current users, so later changes to that list don't affect the
            // ids gathered here.
            List<WFUser> chessSpecificFriends = new ArrayList<>(getUsers());
            List<Long> ensuredOrderedIds = new ArrayList<>(chessSpecificFriends.size());
            // Null entries are skipped, so the id list can be shorter than the user list but keeps
            // display order; users [A, null, B] give ids [A, B].
            for (WFUser discoveredUser : chessSpecificFriends) {
                if (discoveredUser != null) {
                    ensuredOrderedIds.add(discoveredUser.getUserId());
                }
            }

            ProfileNavParams params = new ProfileNavParams(0L, ProfileSource.DISCOVER);

            FragmentActivity activity = getActivity();
            // With a host activity and at least one listed user, the profiles screen opens with
            // the whole ordered id list plus the tapped user's id; otherwise only that single
            // profile is started from the context.
            if (activity != null && !chessSpecificFriends.isEmpty()) {
                ChessProfilesActivity.launch(activity, ensuredOrderedIds, user.getUserId(), getString(R.string.profile_discover_actionbar_title), params);
            } else {
                ChessProfilesActivity.startProfile(context, user.getUserId(), params);
            }
        }
    }

    private void showCreateGameDialog(WFUser user) {
        Context context = getContext();
        // Same guard as showProfiles: no context or no user means no dialog and no tracking event.
        if (context != null && user != null) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
            // The prompt text has the tapped user's display name formatted into it.
            builder.setMessage(getString(R.string.profile_create_game_or_view_prompt_message, user.getDisplayName()));
            builder.setPositiveButton(R.string.CreateGame);
            builder.setNegativeButton(R.string.profile_view_profile);
            builder.setLayout(R.layout.alert_dialog_fragment_vertical);
            WFNewAlertDialogFragment dialog = builder.build();
            // The listener holds this fragment, the context and the user for handling whichever
            // button is pressed.
            dialog.setListener(new GameCreationDialogCallback(this, context, user));
            showDialog(dialog);
            // Logged once the dialog is shown, under "game_creation_profile_dialog", separate from
            // the "game_creation_dialog" events below.
            ServiceLocator.getTracker().logEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "click", null, null);
        }
    }

    @Override
    public void logClickedEvent(WFUser user) {
        super.logClickedEvent(user);
        // Each log override calls super first, so the framework's event is recorded before the
        // chess tracker event.
        ServiceLocator.getTracker().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "click", null, null);
    }

    @Override
    public void logConfirmEvent(WFUser user, WFGame game) {
        super.logConfirmEvent(user, game);
        ServiceLocator.getTracker().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "confirm", null, null);
    }

    @Override
    public void logErrorEvent(WFUser user, String errorMessage) {
        super.logErrorEvent(user, errorMessage);
        // Only the error event carries extra data: the error message goes in as the sixth
        // argument.
        ServiceLocator.getTracker().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "error", errorMessage, null);
    }

    @Override
    public void logCancelEvent(WFUser user) {
        super.logCancelEvent(user);
        ServiceLocator.getTracker().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "cancel", null, null);
    }
}
