/*
 * Holds a friend's id and display name. It adds an ordering that puts missing names first, a
 * short-name formatter, and equality keyed on the id alone.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import java.util.Comparator;

public class FacebookFriend {

    public final static Comparator<FacebookFriend> NAME_ORDER = new Comparator<FacebookFriend>() {
        @Override
        public int compare(FacebookFriend a, FacebookFriend b) {
            // Null friends and friends with null names compare as equal to each other and sort
            // before any named friend; named friends compare case-insensitively.
            if ((a == null || nameOf(a) == null) && (b == null || nameOf(b) == null)) {
                return 0;
            }

            if (a == null || nameOf(a) == null) {
                return -1;
            }

            if (b == null || nameOf(b) == null) {
                return 1;
            }

            return nameOf(a).compareToIgnoreCase(nameOf(b));
        }
    };

    /**
     * Keeps the text before the first space plus the first character after it, so "Ada Lovelace"
     * gives "Ada L.". With no space the input comes back unchanged, a trailing space as in "Ada "
     * gives "Ada", and a null input throws.
     */
    public static String abbreviateName(String fullName) {
        int spaceIdx = fullName.indexOf(' ');
        if (spaceIdx == -1) {
            return fullName;
        }
        String firstName = fullName.substring(0, spaceIdx);
        String lastInitial = null;
        if (spaceIdx <= fullName.length() - 2) {
            lastInitial = fullName.substring(spaceIdx + 1, spaceIdx + 2);
        }
        if (lastInitial == null) {
            return firstName;
        }
        return firstName + ' ' + lastInitial + '.';
    }
    public static String nameOf(FacebookFriend friend) {
        return friend.name;
    }
    public String facebookId;
    public String name;

    public FacebookFriend(String id, String name) {
        facebookId = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires exactly the same class, so a subclass instance never equals a FacebookFriend;
        // names play no part.
        if (obj != null && obj.getClass() == getClass()) {
            FacebookFriend that = (FacebookFriend) obj;
            return TextUtils.equals(facebookId, that.facebookId);
        }

        return false;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.facebookId;
    }

    public String getAbbreviatedName() {
        return abbreviateName(name);
    }

    @Override
    public int hashCode() {
        // Parses the id as a long, so a null or non-numeric id throws here, even though equals
        // accepts such ids.
        return Long.valueOf(facebookId).hashCode();
    }

    @Override
    public String toString() {
        return "<FacebookFriend id:" + facebookId + "name:" + name + ">";
    }
}
