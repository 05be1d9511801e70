/*
 * Receives the user whose Unblock button was tapped in the blocked-users list.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public interface BlockedUserActionListener {

	public void onUnblock(WFUser user);
}
