/*
 * Receives the result of UserCache.loadUsers: the locally found users together with any fetched
 * ones, or the fetch error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public interface UsersLoadListener {
    void onUsersLoaded(List<WFUser> wfUsers);

    void onFailure(ApiError errorCode, String errorDescription);
}
