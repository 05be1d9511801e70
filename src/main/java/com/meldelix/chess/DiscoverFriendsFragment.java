/*
 * Extends the discover list so that tapping a user opens a dialog offering to create a game or to
 * view profiles, but only when ChessApplication.isFeatureEnabled() is true; otherwise the base
 * behaviour runs. The dialog's buttons are handled by ProfileDialogListener, which starts game
 * creation with a GameCreateCallback or calls back into showDiscoverProfiles. The static accessors
 * at the end give those two classes the fragment's error dialog, its gameJoinCallback and its
 * profile launcher. Each track override keeps the base tracking and then logs its own analytics
 * event.
 */
package com.meldelix.chess;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.DiscoverFragment;
import com.meldelix.wfframework.ui.friends.PlayingNowAdapter;

import java.util.ArrayList;
import java.util.List;

/*
    Discover fragment that can offer to create a game or view the user's profile
 */
public class DiscoverFriendsFragment extends DiscoverFragment {

    @Override
    public void onUserClicked(WFUser user) {
        // The feature flag is read on every click, so the dialog or the base behaviour is chosen
        // per tap.
        if (ChessApplication.isFeatureEnabled()) {
            showCreateGameDialog(user);
        } else {
            super.onUserClicked(user);
        }
    }

    @Override
    public void trackCancel(WFUser user) {
        super.trackCancel(user);
        // The track overrides share the path flows/friends_list/discover/game_creation_dialog and
        // differ only in the action; only trackError also passes the message.
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "cancel", null, null);
    }

    @Override
    public void trackClicked(WFUser user) {
        super.trackClicked(user);
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "click", null, null);
    }

    @Override
    public void trackConfirm(WFUser user, WFGame game) {
        super.trackConfirm(user, game);
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "confirm", null, null);
    }

    @Override
    public void trackError(WFUser user, String message) {
        super.trackError(user, message);
        AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover", "game_creation_dialog", "error", message, null);
    }

    public final void showCreateGameDialog(WFUser user) {
        Context context = getContext();
        // getContext() is null while the fragment is detached; in that case, or with a null user,
        // no dialog is shown and nothing is logged.
        if (context != null && user != null) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                    ChessConstants.DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal());
            builder.setMessage(getString(R.string.profile_create_game_or_view_prompt_message, user.getDisplayName()));
            // The neutral button means create game and the positive button means view profile;
            // ProfileDialogListener maps onNeutralClicked and onPositiveClicked to exactly these
            // actions.
            builder.setNeutralButtonRes(R.string.CreateGame);
            builder.setPositiveButtonRes(R.string.profile_view_profile);
            builder.setLayout(R.layout.alert_dialog_fragment_vertical);

            WFNewAlertDialogFragment dialog = builder.build();
            // The listener keeps this fragment, the context and the user so that it can later
            // create the game or open profiles without a reference back to the dialog.
            WFNewAlertDialogFragment.DialogResultListener listener = new ProfileDialogListener(this, context, user);
            dialog.setListener(listener);
            showDialogDefault(dialog);
            // This event uses game_creation_profile_dialog, the same name that
            // ProfileDialogListener and GameCreateCallback log under, not game_creation_dialog.
            AnalyticsTracker.getInstance().logEvent("flows", "friends_list", "discover", "game_creation_profile_dialog", "click", null, null);
        }
    }

    public final void showDiscoverProfiles(WFUser user) {
        Context context = getContext();
        if (context != null && user != null) {
            // The list of users is copied. Null entries are skipped when ids are collected, so
            // users [A, null, B] give ids [idA, idB].
            final List<WFUser> users = new ArrayList<>(getUsers());
            final List<Long> ids = new ArrayList<>(users.size());
            for (WFUser item : users) {
                if (item != null) {
                    ids.add(item.getUserId());
                }
            }
            ChessProfilesActivity.ProfileSource profileLaunchArgs =
                    new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.DISCOVER);
            FragmentActivity parentActivity = getActivity();
            // Without a hosting activity, or with no users listed, only the tapped user's profile
            // opens through the context; otherwise the profile screen gets every collected id,
            // starts on the tapped user and shows the discover title.
            if (parentActivity == null || users.isEmpty()) {
                ChessProfilesActivity.launchForUser(context, user.getUserId(), profileLaunchArgs);
            } else {
                final ChessProfilesActivity.ProfileSource profileArgs = profileLaunchArgs;
                String title = getString(R.string.profile_discover_actionbar_title);
                final long userId = user.getUserId();
                ChessProfilesActivity.launch(parentActivity, ids, userId, title, profileArgs);
            }
        }
    }

    @Override
    public PlayingNowAdapter createAdapter(Context context) {
        // Supplies the discover-specific adapter in place of the base class's adapter.
        return new DiscoverFriendsAdapter(context);
    }

    // static accessors used by ProfileDialogListener and GameCreateCallback

    public static void showError(DiscoverFriendsFragment discoverFriendsFragment, String title, String message) {
        // Delegates to the inherited showErrorDialog; GameCreateCallback uses it on a failed game
        // creation.
        discoverFriendsFragment.showErrorDialog(title, message);
    }

    public static ResultCallback getCallback(DiscoverFriendsFragment discoverFriendsFragment) {
        // GameCreateCallback passes this inherited callback to makeGameCurrent once a game has
        // been created.
        return discoverFriendsFragment.gameJoinCallback;
    }

    public static void openDiscoverProfiles(DiscoverFriendsFragment discoverFriendsFragment, WFUser user) {
        discoverFriendsFragment.showDiscoverProfiles(user);
    }
}
