package com.meldelix.chess;

import android.content.Context;

/**
 * Completes a toggle request: refreshes inventory only on success and reports the result to the
 * callback.
 */
class ToggleCallback extends ServiceCallbackBase {
	ToggleCallback(InventoryManager inv, Context context, ServiceCallback cb){ super(context,cb); owner = inv;}
	final InventoryManager owner;
    @Override
    public void onSuccess(int id, Object result) {
    	notifyToggle(id,(Boolean)result);
    }

    @Override
    public void handleResult(int id, Object result) {
    	handleToggle(id,(Boolean)result);
    }
    
    public void handleToggle(int id, Boolean success){
    	// Only a true result reloads the user data with the items, on the calling thread.
    	if (success){
    		owner.loadCurrentUserData(null, ThreadMode.CurrentThread);
		}
    }
    
    public void notifyToggle(int id, Boolean success){
		callback.onComplete(success);
    }
    
    
}
