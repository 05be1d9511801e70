/*
 * Handles the result of the unblock confirmation dialog for one user: only the first button asks
 * the fragment to unblock that user, and the other buttons and cancelling do nothing.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

public class UnblockResultListener implements AlertResultCallback {

    final WFUser user;
    final BlockedUsersFragment fragment;
    
    public UnblockResultListener(BlockedUsersFragment fragment, WFUser user) {
        this.fragment = fragment;
        this.user = user;
    }
    @Override
    public void onFirstButton(int viewId, String str) {
        fragment.unblockUser(user);
        
    }

    @Override
    public void onSecondButton(int viewId, String str) {
        // intentionally left blank
    }

    @Override
    public void onThirdButton(int viewId, String str) {
        // intentionally left blank
    }

    @Override
    public void onCancelled(int viewId) {
        // intentionally left blank
    }
    
    

}//class
