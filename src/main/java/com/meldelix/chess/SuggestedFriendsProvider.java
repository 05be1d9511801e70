/*
 * Builds a short list of suggested opponents for the current player. It counts the player's games
 * that are waiting on a move, sorts the player into a low or high engagement range from app
 * config, and stops early if neither fits. Known users are split into new, low and high engagement
 * pools. A branch then queues groups, where each group means one draw from a pool. After the
 * groups are shuffled, distinct users are drawn until the requested count is met, and analytics
 * logs the outcome.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SuggestedFriendsProvider extends BaseAppModel {

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    /**
     * Returns at most requestSize suggestions. The list may be empty when the player is above the
     * high range, is high-engaged with that feature disabled, fits no range, gets a request size
     * of 0, or no pool has an eligible user.
     */
    public List<WFSuggestedFriend> getSuggestedFriends(int maxSize, boolean sorted) {

        // Each engagement range is inclusive at both ends and is read fresh from app config on
        // every call.
        int userHighCountMin = WFAppConfig.getUserHighEngagementMin();
        int userHighCountMax = WFAppConfig.getUserHighEngagementMax();
        int userLowCountMin = WFAppConfig.getUserLowEngagementMin();
        int userLowCountMax = WFAppConfig.getUserLowEngagementMax();

        long activeDays = 14L;
        long millis_per_day = 1000L * 60 * 60 * 24;

        boolean isUserEngagedHigh;
        boolean isUserEngagedLow;

        int userTurn = 0, oppTurn = 0, userAllGames = 0;

        HashSet<Long> result = new HashSet<Long>();
        List<SuggestedFriendGroup> allFriends = new ArrayList<SuggestedFriendGroup>();

        // 14 days times 86,400,000 ms per day puts the cutoff 1,209,600,000 ms before now. Users
        // created after it count as new.
        Date twoWeeksAgo = new Date(System.currentTimeMillis() - (activeDays * millis_per_day));
        List<WFUser> users = ManagerLocator.getUserManager().loadAllUsers();

        List<WFSuggestedFriend> newSuggestedFriends = new ArrayList<WFSuggestedFriend>();
        List<WFSuggestedFriend> lowEngagementFriends = new ArrayList<WFSuggestedFriend>();
        List<WFSuggestedFriend> highEngagementFriends = new ArrayList<WFSuggestedFriend>();
        List<WFSuggestedFriend> allPossibleSuggestions = new ArrayList<WFSuggestedFriend>(maxSize);
        int requestSize = 1;

        WFUser user = ManagerLocator.getUserManager().findCurrentUser();
        // The exclusion set starts with the player's own id, so the player is never suggested to
        // themself.
        if (user != null) {
            result.add(user.getUserId());
        }

        // Only games where it is the player's or the opponent's move are counted and have their
        // opponent excluded. Games in any other display state affect neither.
        for (WFGame game : ManagerLocator.getGameManager().getVisibleGames(100)) {

            WFGame.WFGameDisplayState state = game.getDisplayState();

            if (WFGame.WFGameDisplayState.MOVE_USER == state) {
                userTurn++;
                result.add(game.getOpponentId());
            } else if (WFGame.WFGameDisplayState.MOVE_OPPONENT == state) {
                oppTurn++;
                result.add(game.getOpponentId());
            }
        }

        // For example, 2 games on the player's move and 3 on the opponent's make 5 in all.
        userAllGames = userTurn + oppTurn;

        isUserEngagedHigh = (userAllGames >= userHighCountMin && userAllGames <= userHighCountMax);
        // If the two config ranges overlap, both flags can be true, and the low branch below wins
        // because it is tested first.
        isUserEngagedLow = (userAllGames >= userLowCountMin && userAllGames <= userLowCountMax);

        // Too many active games, or highly engaged while suggestions for such users are off.  Bail.
        if (userAllGames > userHighCountMax) {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "failed", "above_highly", null, "0", null, 100);
            return allPossibleSuggestions;
        }

        if (!WFAppConfig.isSuggestedFriendsForHighUsersEnabled() && isUserEngagedHigh) {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "failed", "above_highly", null, "0", null, 100);
            return allPossibleSuggestions;
        }

        // The else-if order puts each user in one pool at most. Recent creation wins over game
        // counts, the low range wins over the high range, and a user matching none is left out.
        for (WFUser suggestion : users) {

            if (null == suggestion) {
                continue;
            }

            if (suggestion.getCreatedAt() != null && suggestion.getCreatedAt().after(twoWeeksAgo)) {
                newSuggestedFriends.add(new WFSuggestedFriend(suggestion, WFSuggestedFriend.WFSuggestedFriendCategory.NewUser));
            } else if (suggestion.getNumActiveGames() >= userLowCountMin && suggestion.getNumActiveGames() <= userLowCountMax) {
                lowEngagementFriends.add(new WFSuggestedFriend(suggestion, WFSuggestedFriend.WFSuggestedFriendCategory.LowEngagement));
            } else if (suggestion.getNumActiveGames() >= userHighCountMin && suggestion.getNumActiveGames() <= userHighCountMax) {
                highEngagementFriends.add(new WFSuggestedFriend(suggestion, WFSuggestedFriend.WFSuggestedFriendCategory.HighEngagement));
            }
        }

        // Each group added is one draw. Adding the same pool twice gives two chances at two
        // different users, since a drawn id joins the exclusion set.
        if (isUserEngagedLow) {

            if (sorted) {
                // For sorted calls, the player's own-turn count chooses both the config request
                // size and which pools are drawn.
                switch (userTurn) {
                    case 0:
                        requestSize = WFAppConfig.getUserLowEngagementNoGames();
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends));
                        break;
                    case 1:
                        requestSize = WFAppConfig.getUserLowEngagementOneGame();
                        allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends));
                        break;
                    default:
                        requestSize = WFAppConfig.getUserLowEngagementManyGames();
                        allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends));
                        break;
                }
            } else {
                // Unsorted calls want one suggestion. Their high-engagement draw only takes users
                // whose last game activity falls within the past day.
                requestSize = 1;
                allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                allFriends.add(new SuggestedFriendGroup(this,highEngagementFriends, new Date(System.currentTimeMillis() - millis_per_day)));
            }

        } else if (isUserEngagedHigh) {

            if (sorted) {
                switch (userTurn) {
                    case 0:
                        requestSize = WFAppConfig.getUserHighEngagementNoGames();
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,newSuggestedFriends));
                        allFriends.add(new SuggestedFriendGroup(this,newSuggestedFriends));
                        break;
                    case 1:
                        requestSize = WFAppConfig.getUserHighEngagementOneGame();
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        break;
                    default:
                        requestSize = WFAppConfig.getUserHighEngagementManyGames();
                        allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                        break;
                }
            } else {
                requestSize = 1;
                allFriends.add(new SuggestedFriendGroup(this,lowEngagementFriends));
                allFriends.add(new SuggestedFriendGroup(this,newSuggestedFriends));
            }
        } else {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "failed", "user_not_categorized", null, "0", null, 100);
            return allPossibleSuggestions;
        }

        // A config value of 0 for the chosen case turns suggestions off and is logged as
        // uncategorized.
        if (0 == requestSize) {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "failed", "user_not_categorized", null, "0", null, 100);
            return allPossibleSuggestions;
        }

        // Shuffling the groups randomizes which pool is tried first. This matters when requestSize
        // is smaller than the number of groups.
        Collections.shuffle(allFriends);

        // A group that yields no one is skipped. The loop stops once requestSize users are found
        // or the groups run out, so with requestSize 3 and two pools queued, at most two users can
        // come back.
        for (SuggestedFriendGroup suggestionGroup : allFriends) {
            WFSuggestedFriend newFriend = pickFriend(suggestionGroup.friends, result, suggestionGroup.activeSince);
            if (newFriend == null) {
                continue;
            }
            allPossibleSuggestions.add(newFriend);
            if (allPossibleSuggestions.size() == requestSize) {
                break;
            }
        }

        // Sorted calls log under "moves_list" and unsorted ones under "game_create". The count
        // found goes in as a string.
        int friendsFound = allPossibleSuggestions.size();

        if (friendsFound == 0) {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "failed", "no_matches", null, "0", null, 100);
        } else {
            ServiceLocator.getAnalytics().logEvent("suggested_friends", sorted ? "moves_list" : "game_create", "succeeded", null, null, Integer.toString(friendsFound), null, 100);
        }
        return allPossibleSuggestions;
    }

    /** The player took up a suggestion of the game list: the end of the suggestions' funnel. */
    public void acceptSuggestion() {
        ServiceLocator.getAnalytics().logEvent("suggested_friends", "moves_list", "accepted", null, null, "1", null, 100);
    }

    /**
     * Shuffles the given list in place, which changes the order of the pool shared with other
     * groups. It then returns the first candidate whose id is not excluded and, when a cutoff is
     * given, whose last game activity is after it. The chosen id is added to the exclusion set so
     * later draws skip that user. It returns null if no one qualifies.
     */
    private static WFSuggestedFriend pickFriend(List<WFSuggestedFriend> pickFrom, HashSet<Long> exclude, Date activeAfter) {

        Collections.shuffle(pickFrom);

        for (WFSuggestedFriend candidate : pickFrom) {

            boolean pickMe = !exclude.contains(candidate.getUser().getUserId());

            if (pickMe && activeAfter != null) {
                pickMe = (candidate.getUser().getLastGameActiveDate() != null && candidate.getUser().getLastGameActiveDate().after(activeAfter));
            }

            if (pickMe) {
                exclude.add(candidate.getUser().getUserId());
                return candidate;
            }
        }

        return null;
    }

    public void onDetach() {

    }

}
