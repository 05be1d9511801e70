/*
 * Host callbacks for the lapsed-users fragment, called when it is ready and with the ids of the
 * users selected.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.user.UserLapsedFragment;

public interface UserLapsedCallbacks extends FragmentHost {

	void onLapsedReady(UserLapsedFragment userLapsedFragment);

	void onLapsedSelection(UserLapsedFragment userLapsedFragment, long[] ids);

}
