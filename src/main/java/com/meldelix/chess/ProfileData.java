package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

/***
 * Holds a user's fbid, google image url and image url. If the user id is the
 * active user's, none of them are set.
 */
public class ProfileData {
    public String facebookId;
    public String googleImageUrl;
    public String imageUrl;

    public ProfileData() {
    }

    /**
     * For the active user every field stays null, whatever arguments are passed.
     */
    public ProfileData(long userId, String fbId, String googleImageUrl) {
        UserManager userManager = ManagerLocator.getUserManager();
        if (!userManager.isActiveUser(userId)) {
            this.facebookId = fbId;
            this.googleImageUrl = googleImageUrl;
        }
    }

    public ProfileData(long userId, String fbId, String googleImageUrl, String imageUrl) {
        UserManager userManager = ManagerLocator.getUserManager();
        if (!userManager.isActiveUser(userId)) {
            this.facebookId = fbId;
            this.googleImageUrl = googleImageUrl;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * True if any one source is usable. The Google URL counts only while Google sign-in is enabled
     * in the session manager.
     */
    public boolean hasProfileData() {
        return WFUser.isValidFacebookId(facebookId) || (WFApplication.getInstance().getSessionManager().isGoogleEnabled() && !TextUtils.isEmpty(googleImageUrl)) || !TextUtils.isEmpty(imageUrl);
    }
}
