/*
 * Lists the player's Facebook friends who are game users and lets the player start games with
 * them, either one row at a time or all at once. onCreateView looks up users for the friend ids
 * and hands them to showFriends, which builds the adapter and the row click handler. While a
 * creation request runs, the row and select-all handlers mark rows loading in the adapter. Their
 * callbacks then mark those rows selected or clear the loading flag. Select-all tracks its batch
 * with completedCount and successCount, and updateCreationProgress closes the batch once every row
 * is counted.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FacebookFriendsFragment extends BaseGameActivityFragment {

    /**
     * Set to the application context in onCreateView, then used for strings and dialogs.
     */
    public Context context;
    /**
     * Details of the latest failed select-all request, shown when a batch ends with failures;
     * starts empty.
     */
    public String lastError = "";
    public ListView friendsListView;
    public FtueFbFriendsAdapter friendsAdapter;
    public ProgressBar friendsLoading;
    public Button inviteButton;
    public Button nextButton;
    public ImageView addGamesIcon;
    public ProgressBar createGamesLoading;
    /**
     * Batch counters, replaced on each select-all click; rows already selected or loading count as
     * both completed and successful.
     */
    public AtomicInteger successCount;
    public AtomicInteger completedCount;
    public TextView gamesCreatedText;

    @Override
    public GameHost getGameHost() {
        return super.getGameHost();
    }

    @Override
    public void onPermissionGranted(boolean granted) {
        navigateBack();
    }

    @Override
    public void onPermissionDenied() {
    }

    public void navigateBack() {
        getGameHost().removeFragment(this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = ChessApplication.getChessApplication();
        View view = inflater.inflate(R.layout.chess_ftue_fb_friends_list, container, false);
        final TextView friendsText = (TextView) view.findViewById(R.id.ftue_fb_friends_text);
        friendsListView = (ListView) view.findViewById(R.id.ftue_fb_friends_listview);
        friendsLoading = (ProgressBar) view.findViewById(R.id.fb_friends_list_loading);
        createGamesLoading = (ProgressBar) view.findViewById(R.id.ftue_fb_friends_create_games_loading);
        addGamesIcon = (ImageView) view.findViewById(R.id.ftue_fb_add_games);
        gamesCreatedText = (TextView) view.findViewById(R.id.ftue_fb_games_created);

        // challenge all cell
        final FrameLayout challengeAllCell = (FrameLayout) view.findViewById(R.id.challenge_all_cell);
        // Clicks before the friend list loads do nothing, because the listener returns while
        // friendsAdapter is null.
        challengeAllCell.setOnClickListener(selectAllClickListener);
        TextView challengeAllText = (TextView) view.findViewById(R.id.ftue_challenge_all_text);
        challengeAllText.setText(R.string.challenge_all_text);

        nextButton = (Button) view.findViewById(R.id.ftue_fb_friends_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();

                // Analytics
                Analytics.getTracker().logEvent("flows", "ftue", "facebook", "friends_list",
                        "next", "click", null, null, false);
            }
        });

        inviteButton = (Button) view.findViewById(R.id.ftue_fb_friends_button);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInviteEnabled(true);

                // Analytics
                Analytics.getTracker().logEvent("flows", "ftue", "facebook", "friends_list",
                        "invite", "click", null, null, false);
            }
        });

        // Load the Facebook friends and look them up as users
        FacebookContactList contactList = Analytics.getFacebook().getContactList();
        // A missing contact list is treated as no friends, so the lookup still runs with an empty
        // id list.
        List friends = contactList == null ? new ArrayList<>(0) : contactList.getFriendIds();
        ServiceRegistry.getUserCenter().fetchUsersByFacebookIdsCached(friends, new ResultCallback<List<WFUser>>() {
            @Override
            public void onComplete(final List<WFUser> obj) {

                // The callback can arrive after the fragment has detached, and getString needs an
                // attached fragment, so the update is skipped then.
                if (null == getActivity())
                    return;
                StringBuilder sb;

                // A null result leaves the loading spinner and the text unchanged.
                if (obj != null) {
                    sb = new StringBuilder();
                    int size = obj.size();
                    // Example: 3 users gives the count text for 3 followed by part 2; 0 users
                    // gives only the count text and hides the challenge-all cell.
                    sb.append(getString(R.string.facebook_list_text, Integer.toString(size)));

                    if (size <= 0) {
                        challengeAllCell.setVisibility(View.GONE);
                    } else {
                        sb.append(" ").append(getString(R.string.facebook_list_text_part_2));
                    }

                    friendsText.setText(sb.toString());

                    showFriends(obj);
                }
            }

            @Override
            public void onError(final ServiceErrorCode pErrorType, final String pError) {
                // Only passes true to refreshState; friendsLoading stays visible because
                // showFriends is never reached.
                setFriendsLoadFailed(true);
            }
        });

        return view;
    }

    /**
     * Runs after each select-all result and once after the batch loop, but acts only when
     * completedCount reaches totalCount; both counters must already be set, which only the
     * select-all handler does. Example: 5 users with 2 already selected send 3 requests, and 1
     * failure ends at completed 5, success 4, so the add icon returns and lastError is shown.
     */
    public final void updateCreationProgress(final int totalCount) {
        // Redraws rows whose loading or selected flags the callbacks just changed.
        friendsAdapter.notifyDataSetChanged();
        if (completedCount.get() == totalCount) {
            createGamesLoading.setVisibility(View.GONE);

            if (successCount.get() < totalCount) {
                addGamesIcon.setVisibility(View.VISIBLE);
                dismissDialog(DialogKey.Ftue_GameCreating.ordinal());
                showErrorAlert(context.getString(R.string.error_message_general_title), lastError);
            } else {
                gamesCreatedText.setVisibility(View.VISIBLE);
                dismissDialog(DialogKey.Ftue_GameCreating.ordinal());
            }
        }
    }

    /**
     * Positions index both the adapter and friends, which hold the same users.
     */
    public final void showFriends(final List<WFUser> friends) {
        friendsAdapter = new FtueFbFriendsAdapter(friends);
        friendsListView.setAdapter(friendsAdapter);
        friendsLoading.setVisibility(View.GONE);

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a request in flight or a game already made are ignored, so one tap
                // cannot create duplicate games.
                if (friendsAdapter.isLoading(position) || friendsAdapter.isSelected(position)) {
                    return;
                }

                // The row's view holder is captured so the callbacks update this row's widgets
                // directly.
                final FtueFbFriendViewHolder tag = (FtueFbFriendViewHolder) view.getTag();

                tag.addGameButton.setVisibility(View.GONE);

                tag.loadingIndicator.setVisibility(View.VISIBLE);

                // Marks the row busy so further taps ignore it until the callback selects it or
                // clears loading.
                friendsAdapter.setLoading(position);

                final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                        DialogKey.Ftue_GameCreating.ordinal());
                builder.setMessage(context.getString(R.string.game_creating));
                builder.setShowProgress(true);
                builder.setCancelable(true);
                builder.setKeepWindowFlags(true);

                showDialogDefault(builder.build());

                ServiceRegistry.getGameCenter().createGameOfType(friends.get(position).getUserId(), new ResultCallback<WFGame>() {

                    @Override
                    public void onComplete(WFGame game) {
                        tag.loadingIndicator.setVisibility(View.GONE);
                        tag.gameCreatedLabel.setVisibility(View.VISIBLE);
                        friendsAdapter.select(position);
                        dismissDialog(DialogKey.Ftue_GameCreating.ordinal());

                        // A null game is logged with ids of 0.
                        long opponentId = game != null ? game.getOpponentId() : 0;
                        long gameId = game != null ? game.getGameId() : 0;
                        Analytics.getTracker().logEvent(
                                "flows",
                                "ftue",
                                "facebook",
                                "friends_list",
                                "game_creation",
                                "click",
                                Long.toString(opponentId),
                                Long.toString(gameId),
                                false);
                    }

                    @Override
                    public void onError(ServiceErrorCode errorType, String details) {
                        tag.loadingIndicator.setVisibility(View.GONE);
                        tag.addGameButton.setVisibility(View.VISIBLE);
                        // Clearing loading and restoring the add button let the player retry this
                        // row.
                        friendsAdapter.clearLoading(position);
                        dismissDialog(DialogKey.Ftue_GameCreating.ordinal());
                        showErrorAlert(context.getString(
                                R.string.error_message_general_title), details);
                    }
                }, WFGame.WFGameCreationType.Facebook);
            }
        };

        friendsListView.setOnItemClickListener(itemClickListener);
    }

    public View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (friendsAdapter == null) {
                return;
            }

            //Analytics
            Analytics.getTracker().logEvent("flows", "ftue", "facebook", "friends_list",
                    "select_all", "click", null, null, false);
            addGamesIcon.setVisibility(View.GONE);
            createGamesLoading.setVisibility(View.VISIBLE);

            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                    DialogKey.Ftue_GameCreating.ordinal());
            builder.setMessage(context.getString(R.string.game_creating));
            builder.setShowProgress(true);
            builder.setCancelable(true);
            builder.setKeepWindowFlags(true);
            showDialogDefault(builder.build());

            // New counters for each click; the callbacks capture this round's counters, so their
            // increments go to the batch that sent them.
            completedCount = new AtomicInteger(0);
            successCount = new AtomicInteger(0);
            final AtomicInteger roundCompleted = completedCount;
            final AtomicInteger roundSuccess = successCount;

            for (int i = 0; i < friendsAdapter.getUsers().size(); i++) {
                // Only rows neither loading nor selected get a request, and each is marked loading
                // first so a tap cannot start a second one.
                if (!friendsAdapter.isLoading(i) && !friendsAdapter.isSelected(i)) {
                    friendsAdapter.setLoading(i);
                    final int position = i;
                    ServiceRegistry.getGameCenter().createGameWithOpponentId(friendsAdapter.getUsers().get(i).getUserId(), new ResultCallback<WFGame>() {

                        @Override
                        public void onComplete(WFGame game) {
                            friendsAdapter.select(position);

                            roundSuccess.incrementAndGet();
                            roundCompleted.incrementAndGet();
                            updateCreationProgress(friendsAdapter.getUsers().size());

                            long opponentId = game != null ? game.getOpponentId() : 0;
                            long gameId = game != null ? game.getGameId() : 0;

                            //Analytics
                            Analytics.getTracker().logEvent(
                                    "flows",
                                    "ftue",
                                    "facebook",
                                    "friends_list",
                                    "game_creation",
                                    "click",
                                    Long.toString(opponentId),
                                    Long.toString(gameId),
                                    false
                            );
                        }

                        @Override
                        public void onError(ServiceErrorCode errorType, String details) {
                            friendsAdapter.clearLoading(position);
                            // Only the latest failure's details remain to be shown when the batch
                            // ends.
                            lastError = details;
                            roundCompleted.incrementAndGet();
                            updateCreationProgress(friendsAdapter.getUsers().size());
                        }
                    }, WFGame.WFGameCreationType.Facebook, "from_ftue");
                } else {
                    // Skipped rows count as done and successful, so they never trigger the error
                    // alert.
                    successCount.incrementAndGet();
                    completedCount.incrementAndGet();
                }
            }

            // Closes a batch in which every row was skipped; no callback would arrive to do it.
            updateCreationProgress(friendsAdapter.getUsers().size());
        }
    };

    /**
     * Uses the GameCreateFragment_Error dialog key, separate from the Ftue_GameCreating key of the
     * progress dialog.
     */
    public final void showErrorAlert(String title, String message) {
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(context, DialogKey.GameCreateFragment_Error.ordinal(),
                title, message));
    }

    /**
     * Both state helpers only forward their flag to refreshState.
     */
    private void setInviteEnabled(boolean enableState) {
        refreshState(enableState);
    }

    private void setFriendsLoadFailed(boolean failedState) {
        refreshState(failedState);
    }

}
