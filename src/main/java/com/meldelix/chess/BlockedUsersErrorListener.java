/*
 * Handles the result of the blocked-users error dialog: the first button, or cancelling the
 * dialog, closes the fragment's activity, while the second and third buttons do nothing.
 */
package com.meldelix.chess;

import android.app.Activity;

import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

public class BlockedUsersErrorListener implements AlertResultCallback{

    final BlockedUsersFragment fragment;
    
    public BlockedUsersErrorListener(BlockedUsersFragment fragment){
        this.fragment = fragment;
    } 
    
    @Override
    public void onFirstButton(int viewId, String str) {
        finishActivity();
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
        finishActivity();
        
    }
    
    /**
     * If the fragment is no longer attached, getActivity returns null and nothing is closed.
     */
    private void finishActivity() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    
}//class
