/*
 * Holds a player's identity fields, fixed at construction, and three friend lists behind the
 * instance lock: friends, pendingFriends and extraEntries. setFriends and setPendingFriends keep
 * the caller's list itself and accept null, which the has, count, name and lookup methods treat as
 * absent or empty. setExtraEntries instead copies into a list the profile owns and never replaces.
 * mergeFriends then rebuilds friends in place from the pending list followed by the extra entries.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class represents a minimal user profile (current person data plus contact lists).
 *
 * A new PlayerProfile always has pendingFriends, friends and extraEntries initialized.
 */
public class PlayerProfile {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String imageUrl;

    /**
     * Can be set to null by setPendingFriends; hasPendingFriends reports that.
     */
    private List<FacebookFriend> pendingFriends;

    private List<FacebookFriend> friends;

    /**
     * Never reassigned after construction, so it is never null; only its contents change.
     */
    private List<PlayerLink> extraEntries;

    public PlayerProfile(String playerId, String firstName, String lastName, String email, String imageUrl) {

        this.id = playerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.imageUrl = imageUrl;

        pendingFriends = new ArrayList<FacebookFriend>();
        friends = new ArrayList<FacebookFriend>();
        extraEntries = new ArrayList<PlayerLink>();
    }

    public String getFullName() {

        // Joins with one space, e.g. "Ann" and "Lee" give "Ann Lee".
        return this.firstName + ' ' + this.lastName;
    }

    // NOTE: something like '<FirstName> <LastInitial>.'
    public String getShortName() {

        String shortName = null;
        // Example: "Ann" and "Lee" give "Ann L."; a null or empty last name falls back to
        // getFullName.
        if (lastName != null && lastName.length() > 0) {
            final char lastInitial = lastName.charAt(0);
            shortName = firstName + ' ' + lastInitial + '.';
        } else {
            shortName = getFullName();
        }

        return shortName;
    }

    public String getId() {

        return this.id;
    }

    public String getEmail() {

        return this.email;
    }

    public String getFirstName() {

        return firstName;
    }

    public String getLastName() {

        return lastName;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    synchronized public List<FacebookFriend> getPendingFriends() {

        // Returns the live list, not a copy, so changes through it are not covered by this lock.
        return pendingFriends;
    }

    synchronized public List<String> getPendingFriendNames() {

        final List<String> pendingFriendNames;

        if (pendingFriends == null) {
            pendingFriendNames = new ArrayList<String>();
        } else {
            pendingFriendNames = new ArrayList<String>(pendingFriends.size());
            for (FacebookFriend friend : pendingFriends) {
                // Collects getId() of each pending friend in list order; a null list gives an
                // empty list.
                pendingFriendNames.add(friend.getId());
            }
        }

        return pendingFriendNames;
    }

    synchronized public void setFriends(List<FacebookFriend> theFriends) {

        // Keeps the caller's list itself, so mergeFriends later changes that same list; null makes
        // hasFriends false.
        this.friends = theFriends;
    }

    synchronized public void setPendingFriends(List<FacebookFriend> thePendingFriends) {

        this.pendingFriends = thePendingFriends;
    }

    synchronized public boolean hasFriends() {

        return friends != null;
    }

    synchronized public boolean hasPendingFriends() {

        return pendingFriends != null;
    }

    synchronized public List<FacebookFriend> getFriends() {

        return friends;
    }

    synchronized public List<String> getFriendNames() {

        final List<String> friendNames;

        if (friends == null) {
            friendNames = new ArrayList<String>();
        } else {
            friendNames = new ArrayList<String>(friends.size());
            for (FacebookFriend friend : friends) {
                friendNames.add(friend.getId());
            }
        }

        return friendNames;
    }

    synchronized public boolean containsFriend(final String theId) {

        boolean found = false;
        // A null or empty id, or no friends list, gives false without scanning.
        if (!TextUtils.isEmpty(theId) && friends != null) {
            for (FacebookFriend friend : friends) {
                if (theId.equals(friend.getId())) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    synchronized public int getFriendCount() {

        // Counts 0 for a null list instead of throwing.
        return hasFriends() ? friends.size() : 0;
    }

    synchronized public int getPendingFriendCount() {

        return hasPendingFriends() ? pendingFriends.size() : 0;
    }

    synchronized public int getExtraEntryCount() {

        return extraEntries.size();
    }

    public synchronized FacebookFriend findFriend(final String theId) {

        FacebookFriend found = null;
        // Linear scan returning the first friend whose id equals theId, or null; same guards as
        // containsFriend.
        if (!TextUtils.isEmpty(theId) && friends != null) {
            for (FacebookFriend friend : friends) {
                if (theId.equals(friend.getId())) {
                    found = friend;
                    break;
                }
            }
        }

        return found;
    }

    // NOTE: null entries are skipped
    public synchronized void setExtraEntries(final List<PlayerLink> theExtraEntries) {

        // Clears before copying, so a null or empty argument leaves no extra entries.
        extraEntries.clear();

        final int count = theExtraEntries == null ? 0 : theExtraEntries.size();
        for (int i = 0; i < count; i++) {
            if (theExtraEntries.get(i) != null) {
                extraEntries.add(theExtraEntries.get(i));
            }
        }
    }

    public synchronized String[] getExtraEntryNames() {

        final int count = getExtraEntryCount();
        final String[] extraEntryNames = new String[count];

        for (int i = 0; i < count; i++) {
            // Holds each entry's getId(), in list order.
            extraEntryNames[i] = extraEntries.get(i).getId();
        }
        return extraEntryNames;
    }

    // NOTE: replaces the friends with the pending friends plus the extra entries
    public synchronized void mergeFriends() {

        // Requires non-null friends and pendingFriends. Example: pending [a, b] and extras [x]
        // leave friends as [a, b, x]; extras fit because PlayerLink extends FacebookFriend.
        friends.clear();
        friends.addAll(pendingFriends);
        friends.addAll(extraEntries);
    }

    @Override
    public String toString() {

        // Formats as "<PlayerProfile: id - 'first last' (email)>", with the runtime class's simple
        // name.
        return '<' + getClass().getSimpleName() + ": " + id + " - "
            + "'" + firstName + ' ' + lastName + "' (" + email + ")>";
    }
}
