package com.meldelix.wfframework.ui.user;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.chess.DimenIds;
import com.meldelix.chess.EntryUtils;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.UserLapsedAdapter;
import com.meldelix.chess.UserSource;
import com.meldelix.chess.ItemCheckListener;
import com.meldelix.chess.UserLapsedCloseListener;
import com.meldelix.chess.UserLapsedStartListener;
import com.meldelix.chess.FadeInRunnable;
import com.meldelix.chess.UserLapsedEntry;
import com.meldelix.chess.UserLapsedCallbacks;
import com.meldelix.chess.UserLapsedItem;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This dialog lists lapsed opponents, backfilled with friends, for starting new games. It also
 * acts as the adapter's UserSource and receives its check changes.
 */
public class UserLapsedFragment extends BaseDialogFragment implements UserSource, ItemCheckListener {
    private final static String TAG = UserLapsedFragment.class.getSimpleName();

    protected UserLapsedAdapter adapter;
    protected ListView listView;
    protected final View.OnClickListener closeClickListener = new UserLapsedCloseListener(this);
    protected final View.OnClickListener createGameClickListener = new UserLapsedStartListener(this);
    /*
     * The list of users.
     */
    private List<WFUser> users;
    /**
     * Array of item information.
     */
    private UserLapsedItem[] items;

    /**
     * Returns null until onCreateView has run. Entries for null users are null.
     */
    public static UserLapsedItem[] getItems(UserLapsedFragment userLapsedFragment) {
        return userLapsedFragment.items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.users = loadLapsedUsers();
        // With no candidates the dialog closes during onCreate. If there is no host, nothing
        // happens.
        if (this.users.size() == 0) {
            dismissWithoutSelection();
        } else {
            // Four or more users leave counttext null, and the event is still tracked with null.
            String counttext = null;
            if (this.users.size() == 1) {
                counttext = "one";
            } else if (this.users.size() == 2) {
                counttext = "two";
            } else if (this.users.size() == 3) {
                counttext = "three";
            }
            ServiceLocator.getTracker().trackEvent("flows", "react_modal_2",
                    "displayed", counttext, null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the view
        View view = inflater.inflate(getLayoutResId(), container, false);

        //Set the title text for this
        TextView title = (TextView) view.findViewById(ViewIds2.user_lapsed_title);

        // Without a current user the title is formatted with an empty name.
        WFUser currentuser = ManagerLocator.getUserManager().getCurrentUser();
        String curruserstring = "";
        if (currentuser != null) {
            curruserstring = currentuser.getName();
        }
        title.setText(getString(StringIds.user_lapsed_title, curruserstring));

        //Close button, with a delayed runnable for it
        View closeButton = view.findViewById(ViewIds2.user_lapsed_close);
        closeButton.setOnClickListener(closeClickListener);
        // The listener is attached at once. The runnable is posted to run 3000 ms later (3 *
        // SECOND_IN_MILLIS).
        closeButton.postDelayed(new FadeInRunnable(this, closeButton), 3 * DateUtils.SECOND_IN_MILLIS);

        adapter = createAdapter();
        adapter.setSelectionListener(this);
        listView = (ListView) view.findViewById(ViewIds2.user_lapsed_list);
        listView.setDividerHeight(getContext().getResources().getDimensionPixelOffset(DimenIds.user_lapsed_list_divider_height));
        listView.setAdapter(adapter);

        //Create game button listener
        view.findViewById(ViewIds2.user_lapsed_game_create).setOnClickListener(createGameClickListener);

        adapter.setUserSource(this);
        // items[i] matches users.get(i), and id in onItemChecked is that index. A slot stays null
        // where the user is null.
        items = new UserLapsedItem[getCount()];
        for (int i = 0; i < items.length; i++) {
            WFUser user = getSectionLetter(i);
            if (user != null) {
                items[i] = new UserLapsedItem(this, user.getUserId(), i);
            }
        }

        return view;
    }


    public int getLayoutResId() {
        return LayoutResources.user_lapsed;
    }

    @Override
    protected UserLapsedCallbacks getHost() {
        return (UserLapsedCallbacks) super.getHost();
    }

    @Override
    public int getCount() {
        // Returns 0 before onCreate has loaded the users.
        return users == null ? 0 : users.size();
    }

    @Override
    public WFUser getSectionLetter(int section) {
        // An out-of-range or negative section gives null instead of throwing.
        return (users == null || users.size() == 0 || section < 0 || section >= users.size()) ? null : users.get(section);
    }

    @Override
    public String toString() {
        // Before onCreateView, items is null and the default string is used.
        if (items == null) {
            return super.toString();
        } else {
            StringBuilder buf = new StringBuilder("[ ");
            for (int i = 0; i < items.length; i++) {
                buf.append(items[i]).append(' ');
            }
            buf.append(']');
            return buf.toString();
        }
    }

    @Override
    public void onItemChecked(int id, boolean checked) {
        // Ids outside the items array, or ids with null entries, are ignored silently.
        if (items != null && id >= 0 && id < items.length) {
            UserLapsedItem item = items[id];
            if (item != null) {
                // Events are tracked only on a real state change. Repeating the same state still
                // sets hasModified.
                if (item.checked && !checked) {
                    //They have unchecked an item
                    String counttext = null;
                    // The count text reflects how many users are listed, not how many are checked.
                    // It is null for more than three.
                    switch (getCount()) {
                        case 1:
                            counttext = "one";
                            break;
                        case 2:
                            counttext = "two";
                            break;
                        case 3:
                            counttext = "three";
                            break;
                    }
                    ServiceLocator.getTracker().trackEvent("flows", "react_modal_2",
                            "click_uncheck", counttext, null, null, null);
                } else if (!item.checked && checked) {
                    //They have checked an item
                    ServiceLocator.getTracker().trackEvent("flows", "react_modal_2",
                            "click_check", null, null, null, null);
                }
                item.checked = checked;
                item.hasModified = true;
            }
        }
    }

    protected UserLapsedAdapter createAdapter() {
        // This falls back to the application context when the fragment is not attached.
        return new UserLapsedAdapter(getContext() != null ? getContext() : WFApplication.getInstance().getApplicationContext());
    }


    /*
     * Returns the selected users to the host and closes the dialog.
     */
    public void returnSelectedUsers(List<WFUser> selectedUsers) {

        // Without a host or a list this does nothing, and the dialog stays open.
        if (getHost() == null || selectedUsers == null) {
            return;
        }

        // Build a list of user ids.
        long[] ret = new long[selectedUsers.size()];
        for (int i = 0; i < selectedUsers.size(); i++) {

            WFUser user = selectedUsers.get(i);
            // A null user leaves 0 in its slot, so the array length always equals the list size.
            if (user != null) {
                ret[i] = user.getUserId();
            }
        }

        // Return the users.
        getHost().onLapsedSelection(this, ret);
    }


    /*
     * Closes the modal without returning any selected users
     */
    public void dismissWithoutSelection() {
        if (getHost() != null) {
            getHost().onLapsedReady(this);
        }
    }

    /*
     *  Return a list of users that meet the selection criteria.
     */
    private List<WFUser> loadLapsedUsers() {

        // Any exception inside the try stops the search. Whatever was added to users so far is
        // returned.
        List<WFUser> users = new ArrayList<>();

        try {
            WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();

            //Step 1 Access the config Value
            int maxToLoad = WFAppConfig.getUserLapsedNumDisplay();
            int maxActive = WFAppConfig.getMaxActiveGamesToCreate();
            //Step 1.5 - get the list of opponent IDs that we're playing against so we know to
            //filter them out
            List<Long> opponentIDFilterSet = getOpponentIds();

            //Step 2 Get the active games so that we can determine how many lapsed user should be
            //returned in the results.
            List<WFGame> activeGames = ManagerLocator.getGameManager().getActiveGames();
            int currentActiveGames = (activeGames != null) ? activeGames.size() : 0;

            // Example: maxToLoad 3, maxActive 20 and 18 active games give min(3, 2) = 2. At or
            // above maxActive active games the result is ≤ 0 and the list stays empty.
            int numberToLoad = Math.min(maxToLoad, maxActive - currentActiveGames);

            if (numberToLoad > 0) {
                //Step 3 Get all the completed games

                //Create list type
                LongSparseArray<UserLapsedEntry> opponentList = new LongSparseArray<>();

                //Grab the list of all games
                List<WFGame> allGames = ManagerLocator.getGameManager().getGames();
                // Games against anyone already in an active game are removed first, so those
                // opponents never become candidates.
                if (null != allGames) {
                    //First remove any games with users who already have a game open with them
                    //from the all game list
                    removeGamesWithOpponents(allGames, opponentIDFilterSet);

                    //Next we split the list of games into all non-resigned games, followed by resigned games
                    List<WFGame> resignedGames = new ArrayList<>();
                    List<WFGame> nonResignedGames = new ArrayList<>();
                    for (WFGame game : allGames) {
                        if (isResignedGame(game)) {
                            resignedGames.add(game);
                        } else {
                            nonResignedGames.add(game);
                        }
                    }

                    //Make a list of non-resigned games first
                    for (WFGame game : nonResignedGames) {
                        // Opponents from non-resigned games are collected first. Resigned games
                        // are added only while there are fewer distinct candidates than
                        // numberToLoad.
                        addOpponentCandidate(opponentList, game);
                    }

                    //Now need to add in the resigned games if we don't have enough
                    //lapsed entries yet.
                    if (opponentList.size() < numberToLoad) {
                        for (WFGame game : resignedGames) {
                            addOpponentCandidate(opponentList, game);
                        }
                    }
                }

                //Step 4 Sort the opponents
                if (opponentList.size() >= numberToLoad) {

                    //We have more than enough opponents
                    ArrayList<UserLapsedEntry> listFromSet = EntryUtils.toList(opponentList);
                    // After the sort, only the first numberToLoad entries are kept. Resigned games
                    // can push the candidate count past numberToLoad.
                    Collections.sort(listFromSet);

                    //Take the first numberToLoad entries
                    for (int i = 0; i < numberToLoad; i++) {
                        users.add(listFromSet.get(i).user);
                    }
                } else {
                    //We need more opponents

                    //Have not found enough users to fill the numberToLoad list
                    //We need to backfill with friends
                    int usersNeeded = numberToLoad - opponentList.size();
                    // In this branch usersNeeded is always positive. Friends are used only while
                    // the social service is enabled.
                    if (usersNeeded > 0 && ServiceLocator.getSocialService().isEnabled()) {
                        //Get the full friends list
                        List<WFUser> allFriends = ManagerLocator.getUserManager().getFriends();

                        //Split out friends by engagement level
                        List<WFUser> premiumFriends = new ArrayList<>();
                        List<WFUser> nonPremiumFriends = new ArrayList<>();

                        //Filter out the users we don't want to include
                        for (WFUser friend : allFriends) {

                            //Verify we have a valid facebook id for the friend
                            boolean validId = (friend != null && friend.hasValidFacebookId());

                            //Friend is valid - so far
                            boolean doesUserExist = (!validId);

                            //Hasn't been added yet
                            if (!doesUserExist && validId) {
                                // A friend who is already a candidate from past games is not added
                                // twice.
                                UserLapsedEntry opponentEntry = opponentList.get(friend.getUserId());
                                doesUserExist = opponentEntry != null ? true : false;
                            }

                            //Not our opponent
                            if (!doesUserExist && validId) {
                                // contains() compares the boxed id against the Long values from
                                // getOpponentIds().
                                doesUserExist = opponentIDFilterSet.contains(friend.getUserId());
                            }

                            //Not the current user; skipped when there is no current user
                            if (!doesUserExist && validId) {
                                // With no current user, every friend is excluded.
                                doesUserExist = currentUser == null || friend.getUserId() == currentUser.getUserId();
                            }

                            //If the user is not excluded and has a valid id
                            if (!doesUserExist && validId) {
                                //Sort the friend by the number of active games
                                int activeFriendGames = friend.getNumActiveGames();
                                // The engagement range is inclusive at both ends.
                                if (activeFriendGames >= WFAppConfig.getUserHighEngagementMin() &&
                                        activeFriendGames <= WFAppConfig.getUserHighEngagementMax()) {
                                    premiumFriends.add(friend);
                                } else {
                                    nonPremiumFriends.add(friend);
                                }
                            }
                        }


                        //First add any premium friends
                        Random randomizer = new Random();
                        // Each call removes one user from the list, so both loops end. They stop
                        // as soon as the candidate count reaches numberToLoad.
                        while ((numberToLoad - opponentList.size() > 0) && (!premiumFriends.isEmpty())) {
                            addRandomUser(randomizer, maxActive, premiumFriends, opponentList);
                        }

                        //Next add the remaining random non-premium friends
                        while ((numberToLoad - opponentList.size() > 0) && (!nonPremiumFriends.isEmpty())) {
                            addRandomUser(randomizer, maxActive, nonPremiumFriends, opponentList);
                        }
                    }

                    //Add in the list of opponents found
                    ArrayList<UserLapsedEntry> listFromSet = EntryUtils.toList(opponentList);
                    // The backfilled list never exceeds numberToLoad, because the loops above stop
                    // at that size.
                    Collections.sort(listFromSet);
                    for (UserLapsedEntry e : listFromSet) {
                        users.add(e.user);
                    }
                }
            }
        } catch (Exception e) {
            //Ignored; the users collected so far are returned
        }
        return users;
    }

    /**
     * Helper function to add a random user to the opponent list
     */
    private void addRandomUser(Random randomizer, int maxActive, List<WFUser> userList, LongSparseArray<UserLapsedEntry> opponentList) {
        // nextInt needs a positive bound. Callers only loop while the list is non-empty.
        WFUser randomUser = userList.get(randomizer.nextInt(userList.size()));
        if (randomUser != null && randomUser.getNumActiveGames() < maxActive) {
            opponentList.put(randomUser.getUserId(), new UserLapsedEntry(this, randomUser, 0));
        }
        // The user is removed even when rejected for too many active games. This guarantees
        // progress, and the same user is never drawn twice.
        userList.remove(randomUser);
    }

    /**
     * Verifies if the last move of a game was resignation.
     */
    private static boolean isResignedGame(WFGame game) {
        boolean resigned = false;
        if (null != game) {
            // Only the last move decides. A game with no last move counts as non-resigned.
            WFMove lastMove = ManagerLocator.getGameManager().getMove(game.getGameId());
            if (null != lastMove) {
                resigned = lastMove.isResignMove();
            }
        }
        return resigned;
    }

    /**
     * Adds a candidate opponent to the set, or increments the candidate count
     */
    private void addOpponentCandidate(LongSparseArray<UserLapsedEntry> candidateSet, WFGame game) {
        if (null != candidateSet && game != null) {
            long opponentId = game.getOpponentId();
            if (opponentId != 4L) {
                WFUser opponent = ManagerLocator.getUserManager().getUserById(opponentId);
                if (opponent != null) {
                    // Opponents already at the active-game limit are not offered.
                    if (opponent.getNumActiveGames() < WFAppConfig.getMaxActiveGamesToCreate()) {
                        //See if the opponent is already in our candidate list
                        UserLapsedEntry entry = candidateSet.get(opponentId);
                        // count holds the number of remaining games against this opponent,
                        // starting at 1.
                        if (null == entry) {
                            //Not yet in the list
                            candidateSet.put(opponentId, new UserLapsedEntry(this, opponent, 1));
                        } else {
                            //Add to the count
                            entry.count++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a list of all the opponents we're currently playing against
     */
    private static List<Long> getOpponentIds() {
        List<Long> opponentIDs = new ArrayList<>();
        //Get all the current active games
        List<WFGame> activeGames = ManagerLocator.getGameManager().getActiveGames();
        if (null != activeGames) {
            //For each current game check if we're playing with them
            for (WFGame game : activeGames) {
                //We only look at games against users
                if (game != null && game.getOpponentId() > 0 && !game.isMatchMaking()) {
                    //Current user is not matchmaking
                    if (!opponentIDs.contains(game.getOpponentId())) {
                        opponentIDs.add(game.getOpponentId());
                    }
                }
            }
        }
        return opponentIDs;
    }

    /**
     * Removes games which contain given opponentIDs from the games list.
     */
    private static void removeGamesWithOpponents(List<WFGame> games, List<Long> opponentIDs) {
        if (games != null) {
            // The loop runs backwards so that removing by int index does not skip the element that
            // shifts into the freed slot.
            for (int gameIndex = games.size() - 1; gameIndex >= 0; gameIndex--) {
                WFGame currentGame = games.get(gameIndex);
                if (currentGame != null) {
                    if (opponentIDs.contains(currentGame.getOpponentId())) {
                        //An active game we don't want to show
                        //we're already playing against the opponent
                        games.remove(gameIndex);
                    }
                }
            }
        }
    }


}
