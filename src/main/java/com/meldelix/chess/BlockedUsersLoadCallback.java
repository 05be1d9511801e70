/*
 * Receives the result of the blocked-users request for the fragment: success hides the loading
 * view and gives the list to the adapter, and failure shows an error dialog with the message.
 * Progress updates are ignored.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

import java.util.List;

public class BlockedUsersLoadCallback extends RequestCallback<List<WFUser>>  {

    final BlockedUsersFragment fragment;
    
    public BlockedUsersLoadCallback(BlockedUsersFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int id, ApiError error, String message) {
        fragment.showErrorDialog(message, true);
        
    }

    @Override
    public void onProgress(int id, int size, int currentIndex,
            boolean success, boolean wasCached, List<WFUser> result) {
        // intentionally left empty
    }

    @Override
    public void onSuccess(int id, List<WFUser> result) {
        fragment.loadingView.setVisibility(View.GONE);
        // A null result is accepted; setUsers then leaves the adapter with a count of zero.
        fragment.adapter.setUsers(result);
        
    }
    
    

}//class
