/*
 * A FacebookFriend that also carries a URL, set once at construction and read-only.
 */
package com.meldelix.chess;

public class PlayerLink extends FacebookFriend {

    private String url;

    public PlayerLink(final String theId, final String theName, final String theUrl) {

        super(theId, theName);
        url = theUrl;
    }

    public String getUrl() {

        return url;
    }
}
