/*
 * Handles the server reply to an unblock request for one user. Success removes that user from the
 * adapter so the row disappears. Failure shows an error dialog, passing false where the load
 * failure passes true. Progress updates are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

import java.util.List;

public class UnblockCallback extends RequestCallback<Void> {

    final WFUser user;
    final BlockedUsersFragment fragment;
    
    public UnblockCallback(BlockedUsersFragment fragment,WFUser user){
        this.fragment = fragment;
        this.user = user;
    }
    
    @Override
    public void onFailure(int id, ApiError error, String message) {
        fragment.showErrorDialog(message, false);
        
    }

    @Override
    public void onProgress(int id, int size, int currentIndex,
            boolean success, boolean wasCached, Void result) {
        // intentionally left blank
        
    }

    @Override
    public void onSuccess(int id, Void result) {
        // removeUser notifies the adapter, so the list redraws without the row.
        fragment.adapter.removeUser(user);
    }

}
