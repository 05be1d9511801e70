/*
 * Receives the result of UserCache.loadUser: the user, which is null when the fetch returned none,
 * or the fetch error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public interface UserLoadListener {
    void onUserLoaded(WFUser wfUser);

    void onFailure(ApiError errorCode, String errorDescription);
}
