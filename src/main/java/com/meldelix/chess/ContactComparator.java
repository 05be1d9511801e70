/*
 * Orders Facebook contacts for the contact list fragment by mapping each one to a WFUser and
 * checking that user's id against the fragment's m_facebookFriendIds set.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.Comparator;

public class ContactComparator implements Comparator {
    final FacebookContactListFragment fragment;

    public ContactComparator(FacebookContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to FacebookFriend, so a list holding any other element type
        // throws ClassCastException during sorting.
        return compareUsers((FacebookFriend) o1, (FacebookFriend) o2);
    }

    // Contacts in knownUserIds sort after the others; contacts outside it are ordered by later date first.
    public int compareUsers(FacebookFriend friend1, FacebookFriend friend2) {
        int result = 0;
        WFUser user1 = this.fragment.getUserFor(friend1);
        WFUser user2 = this.fragment.getUserFor(friend2);
        // If either contact has no WFUser, the pair compares as 0.
        if (!(user1 == null || user2 == null)) {
            if (this.fragment.m_facebookFriendIds.contains(user1.getUserId()) && !this.fragment.m_facebookFriendIds.contains(user2.getUserId())) {
                result = 1;
            } else if (this.fragment.m_facebookFriendIds.contains(user2.getUserId()) && !this.fragment.m_facebookFriendIds.contains(user1.getUserId())) {
                result = -1;
            } else if (!this.fragment.m_facebookFriendIds.contains(user1.getUserId()) || !this.fragment.m_facebookFriendIds.contains(user2.getUserId())) {
                // Reached only when both ids are outside the set, so two contacts inside it stay
                // at 0. The arguments are swapped to put later dates first: if friend1 was active
                // later, date2.compareTo(date1) is negative and friend1 sorts ahead.
                result = this.fragment.getLastActiveDate(friend2).compareTo(this.fragment.getLastActiveDate(friend1));
            }
        }
        return result;
    }
}
