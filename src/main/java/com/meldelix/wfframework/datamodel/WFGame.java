/*
 * Models one game for the game list. Gson fills the serialized fields through the no-argument
 * constructor: id, creation time, creator, matchmaking flags, seed, game data, opponents and
 * create type. The transient fields, such as display state, unread chats, nudges and update time,
 * are filled by setters or by the two full constructors. The display state drives most queries,
 * such as whether the game is over, whose turn it is or who declined an invite. The comparators
 * order games for display, first by matchmaking, game-over and turn status and then by date; the
 * direction of each date step comes from Analytics flags read once when the class loads. Both the
 * nudge time and the daily challenge are read from the JSON game data string.
 */
package com.meldelix.wfframework.datamodel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DailyChallenge;
import com.meldelix.wfframework.R;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first full constructor passes a primary key to the superclass and toString reads it back
 * through getPrimaryKey. The Gson constructor and the second full constructor use the superclass
 * default instead.
 */
public class WFGame extends com.meldelix.wfframework.datamodel.WFModelObject {

    private static final String LOG_TAG = "WFGame";

    // JSON field names for the games info
    public static final String CUSTOM_DATA_KEY_NUDGE = "nudged";

    /**
     * These create type strings are compared case-sensitively against mCreateType. Practice mode
     * is instead matched against the enum name, ignoring case.
     */
    static private final String CREATE_TYPE_DEFERRED_ROUND = "deferred_round";
    public static final String CREATE_TYPE_INSTABOT = "instabot";
    static private final String CREATE_TYPE_DAILY_CHALLENGE = "daily_challenge";

    /**
     * Create a Comparator object that can be used to sort games by
     * date and place most-recently-updated games earlier in the list.
     */
    public final static Comparator<WFGame> DESCENDING_DATE_ORDER_COMPARATOR = new Comparator<WFGame>() {
        @Override
        public int compare(WFGame o1, WFGame o2) {
            // The dates are crossed: o1DateToUse comes from o2 and o2DateToUse from o1, which
            // reverses the natural Date order so newer games sort first. Example: A updated at
            // 10:00 and B at 11:00 gives compare(A, B) as 11:00 against 10:00, a positive result,
            // so A goes after B. Each game uses its update time and falls back to its creation
            // time. A game with neither makes compareTo throw a NullPointerException.
            Date o1DateToUse=null,o2DateToUse=null;

            o1DateToUse = (o2.getUpdatedAt() == null) ? o2.getCreatedAt() : o2.getUpdatedAt();
            o2DateToUse = (o1.getUpdatedAt() == null) ? o1.getCreatedAt() : o1.getUpdatedAt();

            int retVal = o1DateToUse.compareTo(o2DateToUse);

            // On equal dates the creation times break the tie, again newest first. A game with no
            // creation time goes after one that has it.
            if (retVal == 0) {
                if (o1.getCreatedAt() == null || o2.getCreatedAt() == null) {
                    // If o1 lacks a creation time and o2 has one, the result is 1 - 0 = 1 and o1
                    // sorts later. If both lack one, the result is 0 and they tie.
                    retVal = (o1.getCreatedAt() == null ? 1 : 0) - (o2.getCreatedAt() == null ? 1 : 0);
                } else {
                    // The arguments are reversed here too, so the newer creation time comes first.
                    retVal = o2.getCreatedAt().compareTo(o1.getCreatedAt());
                }
            }

            return retVal;
        }
    };

    /**
     * Every new game create type has to be added here to set its trakcking string.
     */
    public enum WFGameCreationType {
        Unknown             (0,  "unknown"),
        ContactList         (1,  "AddressBook"),
        Facebook            (2,  "Facebook"),
        PassAndPlay         (3,  "PassAndPlay"),
        Random              (4,  "MATCHMAKING"),
        Rematch             (5,  "Rematch"),
        UserName            (6,  "UserName"),
        SuggestedFriend     (7,  "Suggested"),
        ServerType          (8,  "Server"),
        UserLapsed          (9,  "reactExp2"),
        RecentOpponent      (10, "RecentOpponent"),
        DailyChallenge      (11, "DailyChallenge"),
        SocialLeaderboard   (12, "SocialLeaderboard"),
        SponsoredChallenge  (13, "SponsoredChallenge"),
        DeferredRound       (14, "DeferredRound"),
        InstaBot            (15, "Instabot"),
        PracticeMode        (16, "PracticeMode"),
        GooglePlus          (17, "GooglePlus"),
        PlayingNow          (18, "PlayingNow"),
        Discover            (19, "Discover"),
        LeaderboardList     (20, "LeaderboardList"),
        Rival               (21, "Rival"),
        GameNav             (22, "GameNav"),
        RecentGwf           (23, "RecentGwf"),
        Guild               (24, "Guild");


        private int mIndex;
        /**
         * This is mutable through setZTrackString. Enum constants are single shared instances, so
         * a change is seen by every user of that constant for the rest of the process.
         */
        private String mZTrackString;

        private WFGameCreationType(final int index, final String trackingString) {
            mIndex = index;
            mZTrackString = trackingString;
        }

        /**
         * Scans all constants in order and returns null for an index with no constant, so callers
         * must handle null. For example, valueByIndex(25) returns null.
         */
        public static WFGameCreationType valueByIndex(int index) {
            for (WFGameCreationType value : WFGameCreationType.values()) {
                if (value.index() == index) {
                    return value;
                }
            }
            // if the index does not map to a valid entry, return null
            return null;
        }

        public int index() {
            return mIndex;
        }

        public void setZTrackString(String string) {
            mZTrackString = string;
        }

        public String zTrackString() {
            return mZTrackString;
        }
    }

    /**
     * Display states of a game, each with its own index.
     */
    public enum WFGameDisplayState {
        UNKNOWN             (0),
        MATCHMAKING         (1),
        MOVE_USER           (2),
        MOVE_OPPONENT       (3),
        WON_USER            (4),
        WON_OPPONENT        (5),
        INVITE_DECLINED_USER(6),
        DRAW                (7),
        OUT_OF_SYNC         (8),
        HIDDEN              (9),
        RESIGNED_USER       (10),
        RESIGNED_OPPONENT   (11),
        PRACTICE_MODE       (12),
        CORRUPTED           (13);

        private int mIndex;

        private WFGameDisplayState(int filterMaskIndex) {
            mIndex = filterMaskIndex;
        }

        /**
         * Indexes run from 0 to 13 in declaration order. Any other value returns null.
         */
        public static WFGameDisplayState valueByIndex(int index) {
            for (WFGameDisplayState value : WFGameDisplayState.values()) {
                if (value.index() == index) {
                    return value;
                }
            }
            // if the index does not map to a valid entry, return null
            return null;
        }

        public int index() {
            return mIndex;
        }
    }

    /**
     * These flags are read from Analytics only once, when the class is initialized. Later changes
     * to them are not picked up by the comparators.
     */
    private static boolean mGameOverOldestFirst = Analytics.getInstance().getBoolean("game-over-oldest-first");
    private static boolean mYourTurnNewestFirst = Analytics.getInstance().getBoolean("your-turn-newest-first");
    private static boolean mYourTurnOldestFirst = Analytics.getInstance().getBoolean("your-turn-oldest-first");
    private static boolean mTheirTurnOldestFirst = Analytics.getInstance().getBoolean("their-turn-oldest-first");

    public final static Comparator<WFGame> ASCENDING_DATE_ORDER_COMPARATOR = new Comparator<WFGame>() {
        @Override
        public int compare(WFGame o1, WFGame o2) {
            Date o1DateToUse,o2DateToUse;

            // Unlike the descending comparator, each game uses its own date, so older games come
            // first. The same fallback from update time to creation time applies, and so does the
            // NullPointerException when a game has neither.
            o1DateToUse = (o1.getUpdatedAt() == null) ? o1.getCreatedAt() : o1.getUpdatedAt();
            o2DateToUse = (o2.getUpdatedAt() == null) ? o2.getCreatedAt() : o2.getUpdatedAt();

            int retVal = o1DateToUse.compareTo(o2DateToUse);

            // On equal dates the creation times break the tie, oldest first. A game with no
            // creation time goes after one that has it.
            if (retVal == 0) {
                if (o1.getCreatedAt() == null || o2.getCreatedAt() == null) {
                    // A missing creation time still sorts after a present one, the same as in the
                    // descending comparator.
                    retVal = (o1.getCreatedAt() == null ? 1 : 0) - (o2.getCreatedAt() == null ? 1 : 0);
                } else {
                    retVal = o1.getCreatedAt().compareTo(o2.getCreatedAt());
                }
            }

            return retVal;
        }
    };

    /**
     * Builds the list comparator; the flag only adds the step for unviewed finished games.
     * Priority runs as follows: matchmaking games first; then, when enabled, unviewed finished
     * games created by the current user; then unfinished before finished, with finished games
     * ordered by date in the direction set by mGameOverOldestFirst. Next the user's turn comes
     * before any other state, then games with unread chat before those without, and finally date
     * order.
     */
    private static final Comparator<WFGame> createGameListGameComparator(final boolean bubbleUpUnviewedGameovers) {

        return new Comparator<WFGame>() {

            /**
             * Defines ordering for game summary items in a list view.
             */
            public int compare(WFGame o1, WFGame o2) {
                int returnValue = 0;

                boolean o1MatchMaking = (o1.getDisplayState() == WFGameDisplayState.MATCHMAKING);
                boolean o2MatchMaking = (o2.getDisplayState() == WFGameDisplayState.MATCHMAKING);

                // If exactly one game is matchmaking, it goes first. If both or neither are, the
                // later rules decide, so two matchmaking games fall through to the turn and date
                // steps.
                if (o1MatchMaking ^ o2MatchMaking) {
                    returnValue = ((o1.getDisplayState() == WFGameDisplayState.MATCHMAKING) ? -1 : 1);
                } else {
                    boolean o1GameOver = o1.isGameOver(), o2GameOver = o2.isGameOver();

                    if (bubbleUpUnviewedGameovers) {
                        // With no signed-in user the id stays 0, so only games whose creator id is
                        // 0 can count as unviewed game overs.
                        long currentUserId = 0;
                        final WFUser usr = AppServices2.getInstance().getCurrentUser();
                        if (usr != null) {
                            currentUserId = usr.getUserId();
                        }

                        // Check if o1 is a unviewed game over created by the current user
                        final boolean o1IsUnviewedGameOver =
                            (o1GameOver &&
                                 !o1.hasViewedCurrentDisplayState() &&
                                 o1.getCreatedByUserId() == currentUserId);

                        // Check if o2 is a unviewed game over created by the current user
                        final boolean o2IsUnviewedGameOver =
                            (o2GameOver &&
                                 !o2.hasViewedCurrentDisplayState() &&
                                 o2.getCreatedByUserId() == currentUserId);

                        // Check to see if we must bubble up one or both unviewed game overs
                        if (o1IsUnviewedGameOver && o2IsUnviewedGameOver) {
                            // When both games qualify, they are ordered between themselves the
                            // same way as any pair of finished games.
                            returnValue = ((mGameOverOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : DESCENDING_DATE_ORDER_COMPARATOR).compare(o1, o2);
                        } else {
                            if (o1IsUnviewedGameOver) {
                                returnValue = -1;
                            } else if (o2IsUnviewedGameOver) {
                                returnValue = 1;
                            } else if (o1GameOver ^ o2GameOver) {
                                // Finished games sink below unfinished ones. For example, a viewed
                                // WON_USER game compared with a MOVE_USER game returns 1.
                                returnValue = (o1GameOver ? 1 : -1);
                            } else if (o1GameOver && o2GameOver) {
                                returnValue = ((mGameOverOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : DESCENDING_DATE_ORDER_COMPARATOR).compare(o1, o2);
                            } else if (o1.isYourTurn() ^ o2.isYourTurn()) {
                                // Only MOVE_USER counts as the user's turn, so a MOVE_USER game
                                // goes before a MOVE_OPPONENT, PRACTICE_MODE or OUT_OF_SYNC game.
                                returnValue = ((o1.isYourTurn()) ? -1 : 1);
                            } else if ((o1.getNumberOfUnreadChatMessages() != 0) ^ (o2.getNumberOfUnreadChatMessages() != 0)) {
                                // Only whether the count is non-zero matters, so games with 1 and
                                // 7 unread messages tie at this step.
                                returnValue = ((o1.getNumberOfUnreadChatMessages() != 0) ? -1 : 1);
                            } else {
                                // Both games share the same turn status here because the step
                                // above split differing ones, so o1 alone selects the comparator.
                                // On the user's turn, games are newest first only when
                                // mYourTurnNewestFirst is set and ascending otherwise, whatever
                                // mYourTurnOldestFirst holds. In any other state, games are
                                // ascending when mTheirTurnOldestFirst is set and descending
                                // otherwise.
                                returnValue = ((o1.isYourTurn()) ? ((mYourTurnNewestFirst) ? DESCENDING_DATE_ORDER_COMPARATOR : ((mYourTurnOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : ASCENDING_DATE_ORDER_COMPARATOR)) : ((mTheirTurnOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : DESCENDING_DATE_ORDER_COMPARATOR)).compare(o1, o2);
                            }
                        }
                    } else {
                        // This is the same chain without the unviewed game-over step.
                        if (o1GameOver ^ o2GameOver) {
                            returnValue = (o1GameOver ? 1 : -1);
                        } else if (o1GameOver && o2GameOver) {
                            returnValue = ((mGameOverOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : DESCENDING_DATE_ORDER_COMPARATOR).compare(o1, o2);
                        } else if (o1.isYourTurn() ^ o2.isYourTurn()) {
                            returnValue = ((o1.isYourTurn()) ? -1 : 1);
                        } else if ((o1.getNumberOfUnreadChatMessages() != 0) ^ (o2.getNumberOfUnreadChatMessages() != 0)) {
                            returnValue = ((o1.getNumberOfUnreadChatMessages() != 0) ? -1 : 1);
                        } else {
                            returnValue = ((o1.isYourTurn()) ? ((mYourTurnNewestFirst) ? DESCENDING_DATE_ORDER_COMPARATOR : ((mYourTurnOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : ASCENDING_DATE_ORDER_COMPARATOR)) : ((mTheirTurnOldestFirst) ? ASCENDING_DATE_ORDER_COMPARATOR : DESCENDING_DATE_ORDER_COMPARATOR)).compare(o1, o2);
                        }
                    }
                }

                return returnValue;
            }
        };
    }

    /**
     * List ordering that bubbles up unviewed game overs created by the current user.
     */
    public final static Comparator<WFGame> LIST_DISPLAY_ORDER_COMPARATOR = createGameListGameComparator(true);

    /**
     * List ordering that does not bubble up unviewed game overs.
     */
    public final static Comparator<WFGame> LIST_DISPLAY_ORDER_IGNORE_UNVIEWED_GAMEOVERS_COMPARATOR = createGameListGameComparator(false);

    /**
     * An opponent entry from the game's users list.
     */
    public static class WFGameOpponent {

        @SerializedName("id")
        private final long mOpponentId;

        @SerializedName("name")
        private final String mOpponentName;

        /**
         * Gson writes the final fields by reflection after this constructor runs. The values -1
         * and null remain only when the JSON lacks those keys.
         */
        public WFGameOpponent() {
            mOpponentId = -1;
            mOpponentName = null;
        }

        public final long getOpponentId() {
            return mOpponentId;
        }

        public final String getOpponentName() {
            return mOpponentName;
        }
    }

    /**
     * Gson reads fields that are not transient under the given JSON names.
     */
    @SerializedName ("id")
    private final long mGameId;

    @SerializedName ("created_at")
    private final Date mCreatedAt;

    @SerializedName ("created_by_user_id")
    private long mCreatedByUserId;

    /**
     * Gson skips transient fields, so after deserialization they keep the no-argument
     * constructor's values until a setter or full constructor gives them others.
     */
    private transient long mOpponentId;

    private transient String mOpponentName;

    private transient WFGameDisplayState mDisplayState;

    private transient int mNumNudgesSentSinceDisplayStateChange;

    private transient boolean mCurrentDisplayStateViewed;

    private transient String mDisplayString;

    private transient int mNumberOfUnreadChatMessages;

    private transient Date mUpdatedAt;

    @SerializedName ("was_matchmaking")
    private final boolean mWasMatchMaking;

    @SerializedName ("is_matchmaking")
    private final boolean mIsMatchMaking;

    private transient boolean mAcceptedInvite;

    @SerializedName ("random_seed")
    private final long mRandomSeed;

    /**
     * Holds JSON text. getNudgeTimestamp parses it, and both full constructors pass it to
     * DailyChallenge.fromGameData.
     */
    @SerializedName ("game_data")
    private String mGameData;

    /**
     * Only Gson fills this; both full constructors set it to null.
     */
    @SerializedName ("users")
    private final List<WFGameOpponent> mOpponents;

    private Map<String, String> mCustomData;

    private transient int mNumUnviewedNudges;

    @SerializedName ("create_type")
    private final String mCreateType;

    private DailyChallenge mChallenge;

    private transient int mDaysLeft;

    public WFGame()  {

        // These constructor values will get overwritten b/c each field must be final
        mGameId = 0;
        mCreatedAt = null;
        mCreatedByUserId = 0;
        mOpponentId = 0;
        mOpponentName = null;
        // A game built by Gson starts with a null display state. Until setDisplayState runs, every
        // state query, such as isGameOver or isYourTurn, returns false.
        mDisplayState = null;
        mNumNudgesSentSinceDisplayStateChange = 0;
        mCurrentDisplayStateViewed = false;
        mDisplayString = null;
        mNumberOfUnreadChatMessages = 0;
        mUpdatedAt = null;
        mWasMatchMaking = false;
        mIsMatchMaking = false;
        mAcceptedInvite = false;
        mRandomSeed = 0;
        mGameData = null;
        mCustomData = null;
        mNumUnviewedNudges = 0;
        mOpponents = null;
        mCreateType = null;
        mChallenge = null;
        mDaysLeft = 0;
    }

    public WFGameDisplayState getDisplayState() {
        return mDisplayState;
    }

    public void setDisplayState(WFGameDisplayState displayState) {
        this.mDisplayState = displayState;
    }

    public boolean isOfflineGame() {
        // Only the sign is checked, so an id of zero counts as not offline.
        return mGameId < 0;
    }

    public boolean isUnstarted() {
        // This depends on update time alone. The second constructor leaves it null, so a newly
        // created game stays unstarted until setUpdatedAt gives it a date.
        return ( mUpdatedAt == null );
    }

    public boolean isAcceptedInvite() {
        return mAcceptedInvite;
    }

    public void setAcceptedInvite(boolean acceptedInvite) {
        this.mAcceptedInvite = acceptedInvite;
    }

    public boolean isGameOver() {
        // Seven states count as over, including HIDDEN and INVITE_DECLINED_USER. MATCHMAKING, both
        // move states, OUT_OF_SYNC, PRACTICE_MODE, CORRUPTED, UNKNOWN and a null state do not.
        return (this.getDisplayState() == WFGameDisplayState.WON_OPPONENT) ||
               (this.getDisplayState() == WFGameDisplayState.WON_USER) ||
               (this.getDisplayState() == WFGameDisplayState.DRAW) ||
               (this.getDisplayState() == WFGameDisplayState.INVITE_DECLINED_USER) ||
               (this.getDisplayState() == WFGameDisplayState.HIDDEN) ||
               (this.getDisplayState() == WFGameDisplayState.RESIGNED_OPPONENT) ||
               (this.getDisplayState() == WFGameDisplayState.RESIGNED_USER);
    }

    public boolean wasResigned() {
        // Both resigned states also appear in isGameOver, so every resigned game is also over.
        return (this.getDisplayState() == WFGameDisplayState.RESIGNED_OPPONENT) ||
               (this.getDisplayState() == WFGameDisplayState.RESIGNED_USER);
    }


    public boolean isMatchMakingDisplayState() {
        return mDisplayState == WFGameDisplayState.MATCHMAKING;
    }

    public boolean isYourTurn() {
        return this.getDisplayState() == WFGameDisplayState.MOVE_USER;
    }

    public boolean isTheirTurn() {
        return this.getDisplayState() == WFGameDisplayState.MOVE_OPPONENT;
    }

    public boolean isMatchMaking() {
        return mIsMatchMaking;
    }

    public boolean isDeclinedByOpponent() {
        // Both decline checks need INVITE_DECLINED_USER and split on whether the opponent id
        // equals the creator id. Unequal means declined by the opponent; equal means declined by
        // you.
        return mDisplayState == WFGameDisplayState.INVITE_DECLINED_USER && !(mOpponentId == mCreatedByUserId);
    }

    public boolean isDeclinedByYou() {
        return  mDisplayState == WFGameDisplayState.INVITE_DECLINED_USER && mOpponentId == mCreatedByUserId;
    }

    public boolean isInviteDeclined(long userId) {
        // Compares the given user id with the opponent id, not with the creator id.
        return mDisplayState == WFGameDisplayState.INVITE_DECLINED_USER && mOpponentId == userId;
    }

    public boolean isGameHidden() {
        return mDisplayState == WFGameDisplayState.HIDDEN;
    }

    public boolean wasMatchMaking() {
        return mWasMatchMaking;
    }

    public long getRandomSeed() {
        return mRandomSeed;
    }

    /**
     * Returns null when the game data is null, empty or not valid JSON (the JSONException is
     * swallowed), or when the key is absent. A value that getString returns but Long.valueOf
     * cannot parse throws a NumberFormatException, which this catch does not cover.
     */
    public Date getNudgeTimestamp() {
        Date nudgeTimestamp = null;

        if (getGameData() != null && getGameData().length() != 0) {
            try {
                JSONObject obj = new JSONObject(getGameData());
                if (obj.has(CUSTOM_DATA_KEY_NUDGE)) {
                    // nudged time is in seconds so multiply by 1000,
                    // because the rest of Java handles times in milliseconds
                    long nudgeTime = Long.valueOf(obj.getString(CUSTOM_DATA_KEY_NUDGE)) * 1000;
                    nudgeTimestamp = new Date(nudgeTime);
                }
            } catch (JSONException e) {
            }
        }

        return nudgeTimestamp;
    }

    public void setNumUnviewedNudges(int num) {
        mNumUnviewedNudges = num;
    }

    public int getNumUnviewedNudges() {
        return mNumUnviewedNudges;
    }

    public Map<String, String> getCustomData() {
        return mCustomData;
    }

    public void setCustomData( Map<String, String> m ){
        mCustomData = m;
    }

    public void setGameData( String s ){
        mGameData = s;
    }

    public String getGameData() {
        return mGameData;
    }

    public String getCreateType() {
        return mCreateType;
    }

    public boolean isDeferredRoundCreateType() {
        // Each create type check calls equals on the constant, so a null create type gives false
        // instead of throwing.
        return CREATE_TYPE_DEFERRED_ROUND.equals( mCreateType );
    }

    public boolean isPracticeModeCreateType() {
        // Matches the enum name PracticeMode ignoring case, so "practicemode" or "PRACTICEMODE"
        // also match. The second constructor uses the same test to choose PRACTICE_MODE.
        return WFGameCreationType.PracticeMode.name().equalsIgnoreCase( mCreateType );
    }

    public boolean isInstabotCreateType() {
        return CREATE_TYPE_INSTABOT.equals( mCreateType );
    }

    public boolean isDailyChallengeCreateType() {
        return CREATE_TYPE_DAILY_CHALLENGE.equals( mCreateType );
    }

    public boolean isPassAndPlay() {
        // Pass-and-play is decided by the opponent id alone, not by the create type.
        return mOpponentId == 4;
    }

    public void incrementNumNudgesSentSinceDisplayStateChange() {
        mNumNudgesSentSinceDisplayStateChange++;
    }

    @Override
    public long getServerId() {
        // The server id is the game id that Gson fills from "id".
        return this.mGameId;
    }

    public DailyChallenge getChallenge() {
        return mChallenge;
    }

    public int getChallengeId() {
        // Returns 0 when the constructors parsed no challenge from the game data, or when the
        // object came from Gson, which leaves mChallenge null unless the JSON supplies it.
        return mChallenge == null ? 0 : mChallenge.id;
    }

    public int getNumNudgesSentSinceDisplayStateChange() {
        return mNumNudgesSentSinceDisplayStateChange;
    }

    public void setNumNudgesSentSinceDisplayStateChange(int numNudgesSentSinceDisplayStateChange) {
        mNumNudgesSentSinceDisplayStateChange = numNudgesSentSinceDisplayStateChange;
    }

    public boolean hasViewedCurrentDisplayState() {
        return mCurrentDisplayStateViewed;
    }

    public void setCurrentDisplayStateViewed(boolean currentDisplayStateViewed) {
        mCurrentDisplayStateViewed = currentDisplayStateViewed;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    public void setDisplayString(String displayString) {
        mDisplayString = displayString;
    }

    public String getOpponentName() {
        return mOpponentName;
    }

    public void setOpponentName(String opponentName) {
        mOpponentName = opponentName;
    }

    public long getCreatedByUserId() {
        return mCreatedByUserId;
    }

    public void setCreatedByUserId(long createdByUserId) {
        mCreatedByUserId = createdByUserId;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public long getOpponentId() {
        return mOpponentId;
    }

    public void setOpponentId(long opponentId) {
        mOpponentId = opponentId;
    }

    public long getGameId() {
        return mGameId;
    }

    public int getNumberOfUnreadChatMessages() {
        return mNumberOfUnreadChatMessages;
    }

    public void setNumberOfUnreadChatMessages(int numberOfUnreadChatMessages) {
        mNumberOfUnreadChatMessages = numberOfUnreadChatMessages;
    }

    public String getDetailString(final Context context) {
        // Defaults to the full form, which includes a plural unit word.
        return getDetailString(context, false);
    }

    public int getDaysLeft() {
        return mDaysLeft;
    }

    public void setDaysLeft( int pTime ) {
        mDaysLeft = pTime;
    }

    /**
     * Picks the largest whole unit of time since the last update. Example: 90,000 seconds gives
     * 1,500 minutes, 25 hours and 1 day, so the day string with 1 is used. Integer division
     * truncates, so 47 hours still shows 1 day.
     */
    public String getDetailString(final Context context, boolean useAbbreviatedDetailString) {

        Date updatedAt = this.getUpdatedAt();
        // Without an update time, the age is measured from epoch 0, which produces a very large
        // day count.
        long updateAtTime = ((updatedAt != null) ? updatedAt.getTime() : 0);

        // The millisecond difference is divided by 1000 before the int cast. An update time in the
        // future gives a negative difference, which fails every ">= 1" test and falls through to
        // the moments-ago text.
        final long diffInSeconds = (int)((Calendar.getInstance().getTimeInMillis() - updateAtTime) / 1000);
        final long diffInMinutes = diffInSeconds / 60;
        final long diffInHours = diffInMinutes / 60;
        final long diffInDays = diffInHours / 24;

        String detailString = null;

        if (useAbbreviatedDetailString) {
            if (diffInDays >= 1) {
                detailString = context.getString(R.string.game_list_item_abbrev_days, String.valueOf(diffInDays));
            } else if (diffInHours >= 1) {
                detailString = context.getString(R.string.game_list_item_abbrev_hours, String.valueOf(diffInHours));
            } else if (diffInMinutes >= 1) {
                detailString = context.getString(R.string.game_list_item_abbrev_minutes, String.valueOf(diffInMinutes));
            } else if (diffInSeconds >= 1) {
                detailString = context.getString(R.string.game_list_item_abbrev_seconds, String.valueOf(diffInSeconds));
            } else {
                // Differences under one second show the same moments-ago text in both forms.
                detailString = context.getString(R.string.game_list_item_detail_last_move_moments_ago);
            }
        }
        else {
            if (diffInDays >= 1) {
                // The full form passes the number plus a plural word from getQuantityString. The
                // long count is cast to int because that call takes an int quantity.
                detailString = context.getString(R.string.game_list_item_detail_last_move_days_ago,
                        String.valueOf(diffInDays), context.getResources().getQuantityString(R.plurals.days, (int)diffInDays));
            } else if (diffInHours >= 1) {
                detailString = context.getString(R.string.game_list_item_detail_last_move_hours_ago,
                        String.valueOf(diffInHours), context.getResources().getQuantityString(R.plurals.hours, (int)diffInHours));
            } else if (diffInMinutes >= 1) {
                detailString = context.getString(R.string.game_list_item_detail_last_move_minutes_ago,
                        String.valueOf(diffInMinutes), context.getResources().getQuantityString(R.plurals.minutes, (int)diffInMinutes));
            } else if (diffInSeconds >= 1) {
                detailString = context.getString(R.string.game_list_item_detail_last_move_seconds_ago,
                        String.valueOf(diffInSeconds), context.getResources().getQuantityString(R.plurals.seconds, (int)diffInSeconds));
            } else {
                detailString = context.getString(R.string.game_list_item_detail_last_move_moments_ago);
            }
        }

        return detailString;
    }

    public String toString() {
        // Each value is concatenated directly, so null fields print as "null". The primary key
        // comes from the superclass.
        return "GAME PK = " + getPrimaryKey() +
                " ID = " + mGameId +
                " Created At = " + mCreatedAt +
                " Updated At = " + mUpdatedAt +
                " Created By User Id = " + mCreatedByUserId +
                " Opponent Id = " + mOpponentId +
                " Opponent Name = " + mOpponentName +
                " Display State = " + mDisplayState +
                " Nudges sent since display state changed = " + mNumNudgesSentSinceDisplayStateChange +
                " Current Display State Viewed = " + mCurrentDisplayStateViewed +
                " Display String = " + mDisplayString +
                " Unread Chats = " + mNumberOfUnreadChatMessages +
                " Is Match Making = " + mIsMatchMaking +
                " Was Match Making = " + mWasMatchMaking +
                " Random Seed = " + mRandomSeed +
                " Accepted Invite = " + mAcceptedInvite +
                " Game Data = " + mGameData +
                " Custom Data = " + mCustomData +
                " Unviewed Nudges = " + mNumUnviewedNudges +
                " Create Type = " + mCreateType + "\n";
    }

    /**
     * Rebuilds a game from stored values, including its primary key and the transient fields. The
     * matchmaking flag is always false here and the opponents list null, and the daily challenge
     * is derived again from the game data.
     */
    public WFGame(int primaryKey,
                  long gameId,
                  Date createdAt,
                  Date updatedAt,
                  long createdByUserId,
                  long opponentId,
                  String opponentName,
                  WFGameDisplayState displayState,
                  int numNudgesSentSinceDisplayStateChange,
                  boolean currentDisplayStateViewed,
                  String displayString,
                  int numberOfUnreadChatMessages,
                  boolean wasMatchMaking,
                  long randomSeed,
                  boolean acceptedInvite,
                  String gameData,
                  Map<String, String> customData,
                  int numUnviewedNudges,
                  String createType,
                  int daysLeft) {

        super(primaryKey);
        mGameId                                 = gameId;
        mCreatedAt                              = createdAt;
        mUpdatedAt                              = updatedAt;
        mCreatedByUserId                        = createdByUserId;
        mOpponentId                             = opponentId;
        mOpponentName                           = opponentName;
        mDisplayState                           = displayState;
        mNumNudgesSentSinceDisplayStateChange   = numNudgesSentSinceDisplayStateChange;
        mCurrentDisplayStateViewed              = currentDisplayStateViewed;
        mDisplayString                          = displayString;
        mNumberOfUnreadChatMessages             = numberOfUnreadChatMessages;
        mWasMatchMaking                         = wasMatchMaking;
        mIsMatchMaking                          = false;
        mRandomSeed                             = randomSeed;
        mAcceptedInvite                         = acceptedInvite;
        mGameData                               = gameData;
        mCustomData                             = customData;
        mNumUnviewedNudges                      = numUnviewedNudges;
        mOpponents                              = null;
        mCreateType                             = createType;
        mChallenge                              = DailyChallenge.fromGameData( gameData );
        mDaysLeft                               = daysLeft;
    }

    /**
     * Creates a game with no primary key, update time, viewed flag or unread chats. The starting
     * display state is derived from the other arguments instead of passed in.
     */
    public WFGame(long gameId,
                  Date createdAt,
                  long createdByUserId,
                  long opponentId,
                  String opponentName,
                  boolean isMatchMaking,
                  boolean wasMatchMaking,
                  long randomSeed,
                  int numNudgesSentSinceDisplayStateChange,
                  String gameData,
                  Map<String, String> customData,
                  int numUnviewedNudges,
                  String createType,
                  int daysLeft) {

        super();

        mGameId                                 = gameId;
        mCreatedAt                              = createdAt;
        mCreatedByUserId                        = createdByUserId;
        mOpponentId                             = opponentId;
        mOpponentName                           = opponentName;
        mWasMatchMaking                         = wasMatchMaking;
        mIsMatchMaking                          = isMatchMaking;
        mRandomSeed                             = randomSeed;
        mNumNudgesSentSinceDisplayStateChange   = numNudgesSentSinceDisplayStateChange;

        // With mUpdatedAt null, isUnstarted reports true, and the comparators fall back to the
        // creation time for this game.
        mCurrentDisplayStateViewed              = false;
        mDisplayString                          = null;
        mNumberOfUnreadChatMessages             = 0;
        mUpdatedAt                              = null;
        mAcceptedInvite                         = false;

        mGameData                               = gameData;
        mCustomData                             = customData;
        mNumUnviewedNudges                      = numUnviewedNudges;

        mOpponents                              = null;

        mCreateType                             = createType;

        mChallenge                              = DailyChallenge.fromGameData( gameData );

        // Checks run in priority order: matchmaking first, then practice mode, then the creator
        // rule. Example: creator 42 and opponent 42 gives MOVE_OPPONENT, while creator 42 and
        // opponent 7 gives MOVE_USER.
        if(isMatchMaking) {
            mDisplayState = WFGameDisplayState.MATCHMAKING;
        } else if(WFGameCreationType.PracticeMode.name().equalsIgnoreCase( createType )) {
            mDisplayState = WFGameDisplayState.PRACTICE_MODE;
        } else {
            if(getCreatedByUserId() == getOpponentId()) {
                mDisplayState = WFGameDisplayState.MOVE_OPPONENT;
            } else {
                mDisplayState = WFGameDisplayState.MOVE_USER;
            }
        }

        mDaysLeft = daysLeft;
    }

    public boolean isGameOutOfSync() {
        // OUT_OF_SYNC is not one of the game-over states, so the list comparators treat such a
        // game as unfinished.
        return this.getDisplayState() == WFGameDisplayState.OUT_OF_SYNC;
    }

}
