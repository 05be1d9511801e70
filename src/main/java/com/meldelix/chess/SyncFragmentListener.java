/*
 * Host callbacks from the sync fragment: one when sync starts and one with the entered email and
 * password.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.GWFSyncFragment;

public interface SyncFragmentListener extends FragmentHost {
    public void onSyncStarted(GWFSyncFragment syncFragment);
    public void onSyncCredentials(GWFSyncFragment syncFragment, String email, String password);
}
