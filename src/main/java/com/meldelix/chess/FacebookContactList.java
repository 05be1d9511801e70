package com.meldelix.chess;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The signed-in Facebook user with the friend lists the session loaded: the friends who play the
 * app, all friends, and the friends who can be invited. A list that was never loaded is null.
 */
public class FacebookContactList {
    public String facebookId;
    public String firstName;
    public String lastName;
    public String email;
    public String coverUrl;
    public List<FacebookFriend> appFriends;
    public List<FacebookFriend> allFriends;
    public List<TokenRequest> invitableFriends;

    public FacebookContactList(String facebookId, String firstName, String lastName, String email, String coverUrl) {
        this.facebookId = facebookId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.coverUrl = coverUrl;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookUserId() {
        return facebookId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * The user's own name, first and last joined with a space; either may be missing.
     */
    public String getSelfName() {
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        }
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }
        return firstName + " " + lastName;
    }

    /** The own name shortened to the first name and last initial, e.g. "Ann L.". */
    public String getSelfShortName() {
        String name = getSelfName();
        return name == null ? null : FacebookFriend.abbreviateName(name);
    }

    public String getUserName() {
        return getSelfName();
    }

    /** A user with a Facebook id. */
    public boolean isValid() {
        return !TextUtils.isEmpty(facebookId);
    }

    public boolean isAttached() {
        return isValid();
    }

    /** The friend list has been loaded. */
    public boolean isLoaded() {
        return allFriends != null || appFriends != null;
    }

    public List<FacebookFriend> getAppFriends() {
        return appFriends;
    }

    public void setAppFriends(List<FacebookFriend> friends) {
        this.appFriends = friends;
    }

    public int getAppFriendsCount() {
        return appFriends == null ? 0 : appFriends.size();
    }

    public List<FacebookFriend> getAllFriends() {
        return allFriends;
    }

    public void setAllFriends(List<FacebookFriend> friends) {
        this.allFriends = friends;
    }

    public int getAllFriendsCount() {
        return allFriends == null ? 0 : allFriends.size();
    }

    /** All friends, or the app friends when the full list was not loaded. */
    public List<FacebookFriend> getFriends() {
        return allFriends != null ? allFriends : appFriends;
    }

    /** A copy of the friends in name order, or null when none were loaded. */
    public List<FacebookFriend> getSortedFriends() {
        List<FacebookFriend> friends = getFriends();
        if (friends == null) {
            return null;
        }
        List<FacebookFriend> sorted = new ArrayList<>(friends);
        Collections.sort(sorted, FacebookFriend.NAME_ORDER);
        return sorted;
    }

    public int getFriendCount() {
        List<FacebookFriend> friends = getFriends();
        return friends == null ? 0 : friends.size();
    }

    /** The friends Facebook reports as playing the app. */
    public int getReportedFriendCount() {
        return getAppFriendsCount();
    }

    public List<String> getFriendIds() {
        List<String> ids = new ArrayList<>();
        List<FacebookFriend> friends = getFriends();
        if (friends != null) {
            for (FacebookFriend friend : friends) {
                ids.add(friend.getId());
            }
        }
        return ids;
    }

    /**
     * The ids of the friends who don't play the app, or null when no friends were loaded.
     */
    public List<String> getUnregisteredFriendIds() {
        List<FacebookFriend> friends = getFriends();
        if (friends == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (FacebookFriend friend : friends) {
            if (appFriends == null || !appFriends.contains(friend)) {
                ids.add(friend.getId());
            }
        }
        return ids;
    }

    /** The friends the list shows for inviting: those who don't play the app. */
    public List<String> getDisplayedFriendIds() {
        return getUnregisteredFriendIds();
    }

    public void setInvitableFriends(List<TokenRequest> friends) {
        this.invitableFriends = friends;
    }

    public int getInvitableFriendCount() {
        return invitableFriends == null ? 0 : invitableFriends.size();
    }

    public String[] getInvitableFriendIds() {
        String[] ids = new String[getInvitableFriendCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = invitableFriends.get(i).getId();
        }
        return ids;
    }

    /** The friend with the id among all friends, then the app friends; null when not found. */
    public FacebookFriend findFriend(String id) {
        FacebookFriend friend = find(allFriends, id);
        return friend != null ? friend : find(appFriends, id);
    }

    public FacebookFriend getFriendById(String id) {
        return findFriend(id);
    }

    public boolean isFriend(String id) {
        return findFriend(id) != null;
    }

    public boolean containsFacebookId(String id) {
        return isFriend(id);
    }

    /** Tells the friend lists on screen that the friends changed. */
    public void notifyFriendsChanged() {
        EventBus.getDefault().post(new FriendsChangedEvent());
    }

    private static FacebookFriend find(List<FacebookFriend> friends, String id) {
        if (friends != null && id != null) {
            for (FacebookFriend friend : friends) {
                if (id.equals(friend.getId())) {
                    return friend;
                }
            }
        }
        return null;
    }
}
