/*
 * Receives a found user from either a local or a remote search.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public interface UserSearchListener {
    void onLocalMatch(WFUser user);
    void onRemoteMatch(WFUser user);
}
