package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * An optional part the application may provide (WFApplication.getOptionalProvider), told when a
 * user has logged in.
 */
public interface ExtraProvider {
    void onUserLoggedIn(Context context, WFUser user, Object extra);

    /** The name the app shows for the user: the user's own name unless the app tells otherwise. */
    default String getUserDisplayName(WFUser user) {
        return user.getName();
    }
}
