/*
 * Holds one Google+ contact built from a Plus Person, trimming any query part from the image URL,
 * and turns it into a JSON string that the helper and refresh callback store in preferences keyed
 * by googleId.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.google.android.gms.plus.model.people.Person;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusFriend {

    /**
     * Neither constructor sets it, so it stays 0 unless a caller assigns it; it is still written
     * as "gwf_id".
     */
    public long gwfId;
    public String googleId;
    public String displayName;
    public String imageUrl;

    private GooglePlusFriend() {
    }

    public GooglePlusFriend(final Person theFriend) {

        googleId = theFriend.getId();
        displayName = theFriend.getDisplayName();
        imageUrl = theFriend.getImage().getUrl();

        stripImageQuery();
    }

    private void stripImageQuery() {

        if (!TextUtils.isEmpty(imageUrl)) {

            final int gmark = imageUrl.indexOf('?');

            if (gmark > 0) {
                imageUrl = imageUrl.substring(0, gmark);
            }
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        // Stays null if any put throws, so callers must check for null before storing the result.
        String result = null;
        try {
            json.put("gwf_id", gwfId);
            json.put("google_id", googleId);
            json.put("display_name", displayName);
            json.put("image_url", imageUrl);
            result = json.toString();
        } catch (JSONException e) {
            // NOTE: returns null on failure
        }
        return result;
    }
}
