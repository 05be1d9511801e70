/*
 * Builds a short list of suggested opponents for new games and shows it as a checklist dialog
 * whose rows all start checked. loadLapsedUsers runs in onCreate: it ranks opponents from finished
 * games by how often they were played, tops up with random social friends when those are too few,
 * and caps the list by the free active-game slots. onCreateView then binds the list and builds one
 * ItemState per row, which onItemChecked keeps up to date. The start button sends the checked
 * users' ids to the host's UserLapsedListener, while the close button, or an empty list in
 * onCreate, reports cancellation instead, and each step logs an analytics event.
 */
package com.meldelix.wfframework.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;

import com.meldelix.chess.WFApplication;
import com.meldelix.chess.Marker;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.SparseArrayUtils;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UserLapsedDialog extends BaseDialogFragment2 implements UserListAdapter.UserDataSource, UserListAdapter.UserCheckListener
{
    public static final String TAG = UserLapsedDialog.class.getSimpleName();

    /**
     * One entry per row of users, at the same index; built in onCreateView, so it is null before
     * the view exists, and entries stay null for rows whose user is null.
     */
    public ItemState[] itemStates;

    /**
     * Result of loadLapsedUsers, set in onCreate; the rows shown follow this list's order.
     */
    public List<WFUser> users;

    public UserListAdapter adapter;

    public ListView listView;

    /**
     * Logs the close click, then only reports cancellation to the host through cancel.
     */
    public final View.OnClickListener onCloseClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            Analytics.getTracker().logEvent("flows", "react_modal_2", "click_close", null, null, null, null);

            cancel();
        }
    };

    /**
     * Collects the users whose rows are checked by matching itemStates indices to users through
     * getUser, so both must share indexing. With nothing checked it shows a toast and returns
     * without logging or starting a game. The analytics label names counts one to three and is
     * null for four or more; e.g. two checked rows log "two" and pass two ids on.
     */
    public final View.OnClickListener onStartClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            final List<WFUser> selectedUsers = new ArrayList<WFUser>();
            if (UserLapsedDialog.this.itemStates != null)
            {
                for (int i = 0; i < UserLapsedDialog.this.itemStates.length; i++)
                {
                    if ((UserLapsedDialog.this.itemStates[i] != null) && UserLapsedDialog.this.itemStates[i].checked)
                    {
                        selectedUsers.add(UserLapsedDialog.this.getUser(i));
                    }
                }
            }

            if (selectedUsers.size() == 0)
            {
                Toast.makeText(UserLapsedDialog.this.getContext(), R.string.error_message_user_lapsed_game_create_no_selection, Toast.LENGTH_LONG).show();
                return;
            }

            final String numSelected;
            switch (selectedUsers.size())
            {
                case 1:
                    numSelected = "one";
                    break;
                case 2:
                    numSelected = "two";
                    break;
                case 3:
                    numSelected = "three";
                    break;
                default:
                    numSelected = null;
            }
            Analytics.getTracker().logEvent("flows", "react_modal_2", "click_start_game", numSelected, null, null, null);

            UserLapsedDialog.this.startGame(selectedUsers);
        }
    };

    /**
     * Returns each distinct opponent id from the active games, skipping ids of zero or below and
     * matchmaking games; loadLapsedUsers uses these to leave out opponents the player already has
     * a game running with. Duplicates are filtered with a linear contains check.
     */
    public static List<Long> getOpponentIds()
    {
        final List<Long> opponentIds = new ArrayList<Long>();

        final List<WFGame> games = AppServices2.getGameManager().getActiveGames();

        if (games != null)
        {
            for (final WFGame game : games)
            {
                if (game != null)
                {
                    final long opponentId = game.getOpponentId();
                    if ((opponentId > 0) && !game.isMatchMaking() && !opponentIds.contains(opponentId))
                    {
                        opponentIds.add(game.getOpponentId());
                    }
                }
            }
        }

        return opponentIds;
    }

    /**
     * Removes, in place, every game whose opponent id is in opponentIds; a null games list is left
     * alone, while a null opponentIds list would throw on the first non-null game.
     */
    public static void removeGamesWithOpponents(final List<WFGame> games, final List<Long> opponentIds)
    {
        if (games == null)
        {
            return;
        }

        // Walking backwards keeps the indices of games not yet visited unchanged when one is
        // removed.
        for (int i = games.size() - 1; i >= 0; i--)
        {
            final WFGame game = games.get(i);
            if ((game != null) && opponentIds.contains(game.getOpponentId()))
            {
                games.remove(i);
            }
        }
    }

    /**
     * True only when the game manager returns a move for this game's id and that move is a
     * resignation; a null game or no move gives false.
     */
    public static boolean hasResignMove(final WFGame game)
    {
        if (game == null)
        {
            return false;
        }

        final WFMove move = AppServices2.getGameManager().getMove(game.getGameId());
        if (move == null)
        {
            return false;
        }

        return move.isResignMove();
    }

    /**
     * Picks one user at random and adds it as a candidate with count 0, so it ranks after every
     * opponent from past games (count 1 or more). The user is removed from lapsedUsers whether or
     * not it was added, which lets the callers' while loops end once the list empties. lapsedUsers
     * must not be empty, since Random.nextInt(0) throws. A user with maxGamesToCreate or more
     * active games is dropped without being added.
     */
    public final void addRandomCandidate(final Random random, final int maxGamesToCreate, final List<WFUser> lapsedUsers,
        final LongSparseArray<OpponentCandidate> candidates)
    {
        final WFUser user = lapsedUsers.get(random.nextInt(lapsedUsers.size()));

        if ((user != null) && (user.getNumActiveGames() < maxGamesToCreate))
        {
            final OpponentCandidate candidate = new OpponentCandidate(user, 0);
            candidates.put(user.getUserId(), candidate);
        }

        lapsedUsers.remove(user);
    }

    /**
     * Copies each user's id into an array in list order and passes it to the host; a null user
     * leaves 0 in its slot. Nothing happens without a host listener or with a null list.
     */
    public void startGame(final List<WFUser> users)
    {
        if (this.getListener() != null && users != null)
        {
            final long[] ids = new long[users.size()];

            for (int i = 0; i < users.size(); i++)
            {
                final WFUser user = users.get(i);
                if (user != null)
                {
                    ids[i] = user.getUserId();
                }
            }

            this.getListener().onStartGame(this, ids);
        }
    }

    /**
     * Row count for the adapter; 0 until onCreate has set users.
     */
    @Override
    public int getItemCount()
    {
        if (this.users == null)
        {
            return 0;
        }

        return this.users.size();
    }

    /**
     * Only notifies the host; this method does not dismiss the dialog itself.
     */
    public void cancel()
    {
        if (this.getListener() != null)
        {
            this.getListener().onLapsedDialogCancelled(this);
        }
    }

    /**
     * Returns the suggested opponents in ranked order, at most min(getUserLapsedNumDisplay, free
     * active-game slots) of them.
     */
    public final List<WFUser> loadLapsedUsers()
    {
        final List<WFUser> lapsedUsers = new ArrayList<WFUser>();

        try
        {
            final WFUser localUser = AppServices2.getUserManager().getCurrentUser();
            final int numLapsedUsersToLoad = WFAppConfig.getUserLapsedNumDisplay();
            final int maxActiveGamesToCreate = WFAppConfig.getMaxActiveGamesToCreate();

            List<Long> excludeOpponentIds = getOpponentIds();

            List<WFGame> games = AppServices2.getGameManager().getActiveGames();
            final int numFreeTurnUserSlots = maxActiveGamesToCreate - (games != null ? games.size() : 0);
            // Example: with a cap of 20 active games, 17 games running and 5 to display, free
            // slots are 3 and maxCandidatesNeeded is min(5, 3) = 3; with 20 or more running it is
            // 0 or less and an empty list is returned.
            final int maxCandidatesNeeded = Math.min(numLapsedUsersToLoad, numFreeTurnUserSlots);

            if (maxCandidatesNeeded <= 0)
            {
                return lapsedUsers;
            }

            // Start with opponents from past games.
            final LongSparseArray<OpponentCandidate> candidates = new LongSparseArray<OpponentCandidate>();

            final List<WFGame> resignGames = new ArrayList<WFGame>();
            final List<WFGame> nonResignGames = new ArrayList<WFGame>();

            final List<WFGame> allGames = AppServices2.getGameManager().getFinishedGames();
            if (allGames != null)
            {
                // Skip opponents the player already has an active game with
                removeGamesWithOpponents(allGames, excludeOpponentIds);

                // Split the games into those whose last move was a resignation and the rest
                for (final WFGame chessGame : allGames)
                {

                    if (hasResignMove(chessGame))
                    {
                        resignGames.add(chessGame);
                    }
                    else
                    {
                        nonResignGames.add(chessGame);
                    }
                }

                // Games without a resignation come first
                for (final WFGame game : nonResignGames)
                {
                    // Each finished game against the same opponent adds one to that opponent's
                    // count, so count is the number of eligible finished games with them.
                    this.addGameCandidate(candidates, game);
                }

                // Resign games only count when the other games gave too few distinct opponents;
                // then every resign game is added, which may also raise the counts of opponents
                // already present.
                if (candidates.size() < maxCandidatesNeeded)
                {
                    for (final WFGame game : resignGames)
                    {
                        this.addGameCandidate(candidates, game);
                    }
                }
            }

            // Past games gave enough candidates: take the best ones
            if (candidates.size() >= maxCandidatesNeeded)
            {
                // Sorted by OpponentCandidate.compareTo, highest count first with ties broken by
                // oldest last-played date; only the first maxCandidatesNeeded are kept.
                final ArrayList<OpponentCandidate> sortedCandidates = SparseArrayUtils.toArrayList(candidates);
                Collections.sort(sortedCandidates);
                for (int i = 0; i < maxCandidatesNeeded; i++)
                {
                    lapsedUsers.add(sortedCandidates.get(i).user);
                }
            }
            else
            {
                // If we didn't have enough users from the game list, grab random users from facebook
                final int randomRequestCount = maxCandidatesNeeded - candidates.size();
                // Friends are only fetched when the social session is logged in; otherwise the
                // past-game candidates, fewer than needed, are returned as they are.
                if (randomRequestCount > 0 && Analytics.getSocialSession().isLoggedIn())
                {
                    final List<WFUser> fbFriends = AppServices2.getUserManager().getFriends();
                    // Split friends into highly engaged ones and the rest
                    final List<WFUser> highEngagedFriends = new ArrayList<WFUser>();
                    final List<WFUser> nonHighEngagedFriends = new ArrayList<WFUser>();
                    for (final WFUser user : fbFriends)
                    {
                        // Skips friends already chosen from past games, friends with an active
                        // game and those without a valid Facebook id.
                        if ((user != null) && user.hasValidFacebookId() && (candidates.get(user.getUserId()) == null) &&
                            !excludeOpponentIds.contains(user.getUserId()))
                        {
                            if ((localUser == null) || (user.getUserId() == localUser.getUserId()))
                            {

                                continue; // Don't recommend ourselves; without a local user recommend no one
                            }

                            final int numGamesWithFriend = user.getNumActiveGames();
                            // Both engagement bounds are inclusive; e.g. with bounds 1 and 3, a
                            // friend with 3 active games counts as highly engaged and one with 4
                            // does not.
                            if ((numGamesWithFriend >= WFAppConfig.getUserHighEngagementMin()) &&
                                (numGamesWithFriend <= WFAppConfig.getUserHighEngagementMax()))
                            {
                                highEngagedFriends.add(user);
                            }
                            else
                            {
                                nonHighEngagedFriends.add(user);
                            }
                        }
                    }

                    // Fill the remaining slots with random highly engaged friends first, then with the others.
                    final Random random = new Random();

                    // Each pass removes one user from the list, so the loop ends when the slots
                    // are full or the list is empty; friends at or over the active-game cap use up
                    // a pass without filling a slot.
                    while ((maxCandidatesNeeded - candidates.size() > 0) && !highEngagedFriends.isEmpty())
                    {
                        addRandomCandidate(random, maxActiveGamesToCreate, highEngagedFriends, candidates);
                    }

                    while ((maxCandidatesNeeded - candidates.size() > 0) && !nonHighEngagedFriends.isEmpty())
                    {
                        addRandomCandidate(random, maxActiveGamesToCreate, nonHighEngagedFriends, candidates);
                    }
                }

                // Here every candidate is returned, sorted, since their number never exceeds
                // maxCandidatesNeeded; friends with count 0 end up after all past-game opponents.
                final ArrayList<OpponentCandidate> sortedCandidates = SparseArrayUtils.toArrayList(candidates);
                Collections.sort(sortedCandidates);
                for (final OpponentCandidate candidate : sortedCandidates)
                {
                    lapsedUsers.add(candidate.user);
                }
            }
        }
        catch (final Exception ex)
        {
        }

        // Any exception during loading skips the remaining steps and returns lapsedUsers as filled
        // so far, which is empty unless the exception came while the list was being filled.
        return lapsedUsers;
    }

    /**
     * Adds the game's opponent as a candidate with count 1, or adds one to the existing
     * candidate's count; the opponent must be known to the user manager and have fewer active
     * games than getMaxActiveGamesToCreate. A null candidates map or game does nothing.
     */
    public final void addGameCandidate(final LongSparseArray<OpponentCandidate> candidates, final WFGame game)
    {
        if ((candidates != null) && (game != null))
        {
            final long userId = game.getOpponentId();
            if (userId == 4)
            {
                return; // Opponent id 4 is never offered
            }

            final WFUser user = AppServices2.getUserManager().getUser(userId);
            if ((user != null) && (user.getNumActiveGames() < WFAppConfig.getMaxActiveGamesToCreate()))
            {
                OpponentCandidate candidate = candidates.get(userId);
                if (candidate == null)
                {
                    candidate = new OpponentCandidate(user, 1);
                    candidates.put(userId, candidate);
                }
                else
                {
                    candidate.count++;
                }
            }
        }
    }

    /**
     * Bounds-checked access into users; out-of-range indices and an empty or null list give null
     * rather than throwing.
     */
    @Override
    public WFUser getUser(final int index)
    {
        if ((this.users == null) || (this.users.size() == 0)) {
            return null;
        }

        if((index >= 0) && (index < this.users.size())) {
                return this.users.get(index);
        }

        return null;
    }

    /**
     * Loads the suggestions before the view is built; with none, the host gets
     * onLapsedDialogCancelled right away and no display event is logged. For four or more users
     * the display label stays null.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.users = this.loadLapsedUsers();

        if (this.users.size() == 0)
        {
            this.cancel();
        }
        else
        {
            String numDisplayedLabel = null;
            if (this.users.size() == 1)
            {
                numDisplayedLabel = "one";
            }
            else if (this.users.size() == 2)
            {
                numDisplayedLabel = "two";
            }
            else if (this.users.size() == 3)
            {
                numDisplayedLabel = "three";
            }
            Analytics.getTracker().logEvent("flows", "react_modal_2", "displayed", numDisplayedLabel, null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(getLayoutId(), container, false);

        final TextView titleView = (TextView)view.findViewById(R.id.user_lapsed_title);

        // Uses an empty name in the title when there is no current user.
        final String userName = (AppServices2.getUserManager().getCurrentUser() != null) ? AppServices2.getUserManager().getCurrentUser().getName() : "";

        titleView.setText(getString(R.string.user_lapsed_title, userName));

        final View closeButton = view.findViewById(R.id.user_lapsed_close);
        closeButton.setOnClickListener(this.onCloseClickListener);

        // Fade the close button in after a delay
        closeButton.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // After 3000 ms the close button is shown, enabled and faded from transparent to
                // opaque over 1000 ms; fill before and after hold it at the start and end opacity
                // outside the animation.
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setEnabled(true);
                final Animation alphaAnim = new AlphaAnimation(0f, 1);
                alphaAnim.setFillBefore(true);
                alphaAnim.setDuration(1000);
                alphaAnim.setFillAfter(true);
                closeButton.startAnimation(alphaAnim);
            }
        }, 3000L);

        // The adapter gets this dialog as check listener and, once attached to the list, as data
        // source for rows through getItemCount and getUser.
        this.adapter = this.createAdapter();
        this.adapter.setListener(this);

        this.listView = (ListView)view.findViewById(R.id.user_lapsed_list);
        this.listView.setDividerHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.user_lapsed_list_divider_height));

        this.listView.setAdapter(adapter);
        view.findViewById(R.id.user_lapsed_game_create).setOnClickListener(this.onStartClickListener);
        this.adapter.setDataSource(this);

        // One state per row, indexed like users and initially checked, so by default Start
        // includes every suggested user.
        this.itemStates = new ItemState[this.getItemCount()];
        for (int i = 0; i < this.itemStates.length; i++)
        {
            final WFUser user = this.getUser(i);
            if (user != null)
            {
                this.itemStates[i] = new ItemState(user.getUserId(), i);
            }
        }
        return view;
    }

    /**
     * Uses the fragment's context, falling back to the application context when the fragment has
     * none.
     */
    public UserListAdapter createAdapter()
    {
        return new UserListAdapter(getContext() != null ? getContext() : WFApplication.getInstance().getApplicationContext());
    }

    /**
     * Debug text listing each ItemState between brackets; before onCreateView it falls back to the
     * default text.
     */
    @Override
    public String toString()
    {
        if (this.itemStates == null)
        {
            return super.toString();
        }

        final StringBuilder builder = new StringBuilder("[ ");
        for (int i = 0; i < this.itemStates.length; i++)
        {
            builder.append(this.itemStates[i]);
            builder.append(' ');
        }
        builder.append(']');

        return builder.toString();
    }

    /**
     * Ignores positions outside itemStates and rows without state. The old checked value is
     * compared with the new one before it is overwritten, so an event is logged only on a real
     * change: unchecking logs "click_uncheck" labelled with the total row count (one to three,
     * else null), checking logs "click_check". Any valid call sets modified, even when the value
     * did not change.
     */
    @Override
    public void onItemChecked(final int position, final boolean isChecked)
    {
        if ((this.itemStates == null) || (position < 0) || position >= this.itemStates.length)
        {
            return;
        }

        final ItemState state = this.itemStates[position];

        if (state == null)
        { return; }

        if (state.checked && !isChecked)
        {
            final int numPlayers = this.getItemCount();
            String playersLabel = null;
            switch (numPlayers)
            {
                case 1:
                    playersLabel = "one";
                    break;
                case 2:
                    playersLabel = "two";
                    break;
                case 3:
                    playersLabel = "three";
                    break;
            }
            Analytics.getTracker().logEvent("flows", "react_modal_2", "click_uncheck", playersLabel, null, null, null);
        }
        else if (!state.checked && isChecked)
        {
            Analytics.getTracker().logEvent("flows", "react_modal_2", "click_check", null, null, null, null);
        }
        state.checked = isChecked;
        state.modified = true;
    }

    /**
     * Per-row selection state; starts checked, with modified false until onItemChecked is called
     * for its row.
     */
    public class ItemState
    {
        public final long   userId;

        public final int    position;

        public boolean      checked;

        public boolean      modified;

        public ItemState(final long userId, final int position)
        {
            this.checked  = true;
            this.userId   = userId;
            this.position = position;
        }

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("[Position=");
            sb.append(this.position);
            sb.append(", UserID=");
            sb.append(this.userId);
            sb.append(", IsChecked=");
            sb.append(this.checked);
            sb.append(", HasModified=");
            sb.append(this.modified);
            sb.append(']');
            return sb.toString();
        }
    }

    /**
     * Callbacks for the host. onLapsedDialogCancelled is sent on close and when there is nothing to show.
     */
    public interface UserLapsedListener extends Marker
    {
        public void onStartGame(UserLapsedDialog fragment, long[] userIds);

        public void onLapsedDialogCancelled(UserLapsedDialog fragment);
    }

    /**
     * Ranking entry for one suggested user: count is the number of finished games with them (0 for
     * friends added at random), lastPlayed the creation time of a move looked up by the user's id.
     */
    public class OpponentCandidate implements Comparable<OpponentCandidate>
    {
        public WFUser user;
        public int    count;
        public Date   lastPlayed;

        public OpponentCandidate(final WFUser user, final int count)
        {
            this.user = user;
            this.count = count;
            if (user != null)
            {
                // lastPlayed stays null when the game manager returns no move for this id.
                final WFMove mostRecentMove = AppServices2.getGameManager().getMoveByIndex(user.getUserId());
                if (mostRecentMove != null)
                {
                    this.lastPlayed = mostRecentMove.getCreatedAt();
                }
            }
        }

        /**
         * Orders by count descending: e.g. counts 3 and 1 give 1 - 3 = -2, so the count-3
         * candidate sorts first. With equal counts, the earlier lastPlayed sorts first, and a
         * candidate without a date is placed ahead of one that has a date.
         */
        @Override
        public int compareTo(final OpponentCandidate other)
        {
            if (other == null)
            {
                return 1;
            }

            if (other.count == this.count)
            {
                if (other.lastPlayed == null)
                {
                    return 1;
                }

                if (this.lastPlayed == null)
                {
                    return -1;
                }

                return this.lastPlayed.compareTo(other.lastPlayed);
            }

            return other.count - this.count;
        }

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("userId=");
            sb.append(this.user != null ? this.user.getUserId() : "");
            sb.append(" count=");
            sb.append(this.count);
            sb.append(" lastPlayed=");
            sb.append(this.lastPlayed);
            sb.append(']');

            return sb.toString();
        }
    }

    /**
     * The host returned by getMarkerHost must implement UserLapsedListener, otherwise the cast
     * throws ClassCastException; a null host gives null, which callers check.
     */
    public UserLapsedListener getListener()
    {
        return (UserLapsedListener)super.getMarkerHost();
    }

    /**
     * Layout inflated by onCreateView; it must contain the title, close, list and create-game
     * views looked up there.
     */
    public int getLayoutId()
    {
        return R.layout.user_lapsed;
    }
}
