/*
 * Pairs a suggested user with the category that explains the suggestion; each category carries a
 * tracking family string.
 */
package com.meldelix.wfframework.datamodel;

public class WFSuggestedFriend {

    public enum WFSuggestedFriendCategory {
        NewUser("new"),
        LowEngagement("low"),
        HighEngagement("high"),
        RecentOpponent("recent_opponent"),
        RecentPlayer("recent_player"),
        NewPlayer("new_user"),
        InactiveUser("inactive_user"),
        None("");

        /**
         * Fixed per constant. NewUser ("new") and NewPlayer ("new_user") are separate constants
         * with different strings.
         */
        private final String mZTrackFamily;

        WFSuggestedFriendCategory(String ztrackFamily) {
            mZTrackFamily = ztrackFamily;
        }

        public String getZTrackFamily() {
            return mZTrackFamily;
        }
    }

    private final WFUser mUser;
    /**
     * Named display state but holds the category; both fields are final and are set only by the
     * constructor.
     */
    private final WFSuggestedFriendCategory mDisplayState;

    public WFSuggestedFriend(WFUser user, WFSuggestedFriendCategory displayState) {
        mUser = user;
        mDisplayState = displayState;
    }

    public WFSuggestedFriendCategory getDisplayState() {
        return mDisplayState;
    }

    public WFUser getUser() {
        return mUser;
    }
}
