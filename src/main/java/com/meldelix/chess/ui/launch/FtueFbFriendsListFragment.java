/*
 * Shows a first-run list of Facebook friends and tracks a batch of game creations against them.
 * onCreateView wires the challenge-all cell and the next and invite buttons, then asks the user
 * manager to load users for the current profile's friend names. FtueFbFriendsLoadCallback receives
 * that load together with the footer and title, and setFriends fills the list. Progress is held in
 * two AtomicIntegers that outside classes set through static setters. Each reportCreatedGames call
 * redraws the list and, once the reported number equals expectedCount, hides the spinner and shows
 * either the success text or an error dialog carrying lastError.
 */
package com.meldelix.chess.ui.launch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.meldelix.chess.BaseGameCreateFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.FtueFbBackClickListener;
import com.meldelix.chess.FtueFbFriendItemClickListener;
import com.meldelix.chess.FtueFbFriendsAdapter;
import com.meldelix.chess.FtueFbFriendsLoadCallback;
import com.meldelix.chess.FtueFbInviteClickListener;
import com.meldelix.chess.GameCreateDelegate;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.PlayerProfile;
import com.meldelix.chess.SelectAllFriendsClickListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FtueFbFriendsListFragment extends BaseGameCreateFragment {
    /**
     * One listener instance serves the challenge-all footer cell.
     */
    private View.OnClickListener challengeAllListener = new SelectAllFriendsClickListener(FtueFbFriendsListFragment.this);
    /**
     * Message for the partial-failure dialog; it stays empty until setLastError records one.
     */
    private String lastError = "";

    /**
     * Set to the application context in onCreateView, so getAppContext returns null before the
     * view is created.
     */
    private Context context;

    private ListView friendsListView;
    private ProgressBar friendsLoading;

    private ProgressBar createGamesLoading;
    private ImageView addGamesIcon;
    private TextView gamesCreatedText;

    private FtueFbFriendsAdapter friendsAdapter;
    /**
     * Both counters stay null until their static setters run, and onCreatedGames dereferences
     * both, so they must be set before the first reportCreatedGames.
     */
    private AtomicInteger expectedCount;
    private AtomicInteger createdCount;
    private Button nextButton;
    private Button fbFriendsButton;

    public static Context getAppContext(FtueFbFriendsListFragment fragment) {
        return fragment.context;
    }

    public static ImageView getAddGamesIcon(FtueFbFriendsListFragment fragment) {
        return fragment.addGamesIcon;
    }

    public static ProgressBar getCreateGamesLoading(FtueFbFriendsListFragment fragment) {
        return fragment.createGamesLoading;
    }

    public static FtueFbFriendsAdapter getFriendsAdapter(FtueFbFriendsListFragment fragment) {
        return fragment.friendsAdapter;
    }

    /**
     * Returns the value it just stored, in the style of an assignment expression.
     */
    public static String setLastError(FtueFbFriendsListFragment fragment, String lastError) {
        fragment.lastError = lastError;
        return lastError;
    }

    public static AtomicInteger getExpectedCount(FtueFbFriendsListFragment fragment) {
        return fragment.expectedCount;
    }

    public static AtomicInteger setExpectedCount(FtueFbFriendsListFragment fragment, AtomicInteger expectedCount) {
        fragment.expectedCount = expectedCount;
        return expectedCount;
    }

    public static void reportCreatedGames(FtueFbFriendsListFragment fragment, int created) {
        fragment.onCreatedGames(created);
    }

    public static void displayError(FtueFbFriendsListFragment fragment, String title, String message) {
        fragment.showError(title, message);
    }

    public static void setFriends(FtueFbFriendsListFragment fragment, List friends) {
        fragment.populateFriends(friends);
    }

    public static void showBusy(FtueFbFriendsListFragment fragment, boolean busy) {
        fragment.setBusy(busy);
    }

    public static AtomicInteger getCreatedCount(FtueFbFriendsListFragment fragment) {
        return fragment.createdCount;
    }

    public static AtomicInteger setCreatedCount(FtueFbFriendsListFragment fragment, AtomicInteger createdCount) {
        fragment.createdCount = createdCount;
        return createdCount;
    }

    /**
     * Has the same effect as showBusy.
     */
    public static void updateBusy(FtueFbFriendsListFragment fragment, boolean busy) {
        fragment.setBusy(busy);
    }

    @Override
    protected GameCreateDelegate getCreateDelegate() {
        return super.getCreateDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = ChessApplication.getChessApplication();

        View rootView = inflater.inflate(R.layout.chess_ftue_fb_friends_list, container, false);

        TextView titleText = (TextView) rootView.findViewById(R.id.ftue_fb_friends_text);
        friendsListView = (ListView) rootView.findViewById(R.id.ftue_fb_friends_listview);
        friendsLoading = (ProgressBar) rootView.findViewById(R.id.fb_friends_list_loading);

        createGamesLoading = (ProgressBar) rootView.findViewById(R.id.ftue_fb_friends_create_games_loading);
        addGamesIcon = (ImageView) rootView.findViewById(R.id.ftue_fb_add_games);
        gamesCreatedText = (TextView) rootView.findViewById(R.id.ftue_fb_games_created);

        // The footer and title are passed to the load callback so it can update them once the
        // friends arrive.
        FrameLayout footerLayout = (FrameLayout)rootView.findViewById(R.id.challenge_all_cell);
        footerLayout.setOnClickListener(challengeAllListener);

        TextView challengeText = (TextView) rootView.findViewById(R.id.ftue_challenge_all_text);
        challengeText.setText(R.string.challenge_all_text);

        nextButton = (Button) rootView.findViewById(R.id.ftue_fb_friends_next_button);
        nextButton.setOnClickListener(new FtueFbBackClickListener(this));

        fbFriendsButton = (Button) rootView.findViewById(R.id.ftue_fb_friends_button);
        fbFriendsButton.setOnClickListener(new FtueFbInviteClickListener(this));

        // Friends of the current profile, or none when there is no profile
        PlayerProfile currentProfile = ServiceLocator.getProfileService().getCurrentProfile();
        // With no current profile, the load is still requested with an empty list rather than
        // skipped.
        List<String> fbFriends = (currentProfile == null) ? new ArrayList<String>(0) : currentProfile.getFriendNames();
        ManagerLocator.getUserManager().loadFriends(fbFriends, new FtueFbFriendsLoadCallback(this, footerLayout, titleText));

        return rootView;
    }


    /**
     * Replaces any earlier adapter; the item click listener gets the same list the adapter shows.
     */
    private void populateFriends(List<WFUser> pendingPlaymakes) {
        this.friendsAdapter = new FtueFbFriendsAdapter(pendingPlaymakes);
        friendsListView.setAdapter(this.friendsAdapter);
        // The loading spinner is hidden once the list has data.
        friendsLoading.setVisibility(View.GONE);

        FtueFbFriendItemClickListener callback = new FtueFbFriendItemClickListener(this, pendingPlaymakes);
        friendsListView.setOnItemClickListener(callback);
    }

    private void onCreatedGames(int created) {
        // Redraws the list on every report, not only on the final one.
        friendsAdapter.notifyDataSetChanged();

        final int expected = expectedCount.get();

        // Only a report equal to expectedCount ends the batch; with an expected count of 3,
        // reports of 1 and 2 just redraw the list.
        if (expected == created) {
            createGamesLoading.setVisibility(View.GONE);

            // We may have created some games, but it won't be all of them.
            // Show the summary and an error message
            if (createdCount.get() < expected) {
                // For example, with createdCount at 2 and an expected count of 3, this shows the
                // add icon, closes the progress dialog and opens the error dialog with lastError.
                addGamesIcon.setVisibility(View.VISIBLE);
                dismissDialog(DialogKey.Ftue_GameCreating.ordinal());
                showError(context.getString(R.string.error_message_general_title), lastError);
            } else {
                // Every expected game succeeded, so only the success text is shown and the
                // progress dialog is closed.
                gamesCreatedText.setVisibility(View.VISIBLE);
                dismissDialog(DialogKey.Ftue_GameCreating.ordinal());
            }
        }
    }

    @Override
    protected void onCreateGameReady(boolean sentGameCreate) {
        // Every readiness signal goes through onRefresh, whatever the value of sentGameCreate.
        onRefresh();
    }

    @Override
    protected void onPermissionDenied() {
    }

    public void onRefresh() {
        getCreateDelegate().onGameCreateFinished(this, false);
    }

    private void showError(String title, String message) {
        // Every error dialog from this fragment uses the same dialog key.
        showDialog(WFNewAlertDialogFragment.createOkDialog(context, DialogKey.GameCreateFragment_Error.ordinal(), title, message));
    }
}
