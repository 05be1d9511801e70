/*
 * Pairs a list of suggestion candidates with an optional cutoff date. A null date means candidates
 * are not filtered by recent activity. The list is kept as passed, so several groups can share one
 * list, and picking from a group reorders that shared list.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.Date;
import java.util.List;

final class SuggestedFriendGroup {
    final SuggestedFriendsProvider owner;
    public SuggestedFriendGroup(SuggestedFriendsProvider prov, List<WFSuggestedFriend> list, Date active) {
        owner = prov;
        friends = list;
        activeSince = active;
    }
    public SuggestedFriendGroup(SuggestedFriendsProvider prov, List<WFSuggestedFriend> list) {
        this(prov,list,null);
    }
    public final List<WFSuggestedFriend> friends;
    public final Date activeSince;
}
