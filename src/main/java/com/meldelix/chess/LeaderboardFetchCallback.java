/*
 * Receives one fetched leaderboard result. The raw result is stored in the manager by request id;
 * on success it is cached under the fixed board name and global flag, then passed to the service
 * callback if one was given.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

class LeaderboardFetchCallback extends ServiceCallbackBase {
	LeaderboardFetchCallback(LeaderboardManager man, Context cxt, ServiceCallback cb, String name, boolean fl){
		super(cxt,cb);
		owner = man;
		boardName = name;
		global = fl;
	}
	final LeaderboardManager owner;
	final String boardName;
	final boolean global;
	
	@Override
    public void onSuccess(int id, Object result) {
    	notifyResult(id,(WFLeaderboardResult)result);
    }

    @Override
    public void handleResult(int id, Object result) {
    	// Casting selects the WFLeaderboardResult overload, so this does not call itself.
    	handleResult(id,(WFLeaderboardResult)result);
    }
    
    public void handleResult(int id,WFLeaderboardResult result ){
		owner.storeResult(id,result);
	}
	
	public void notifyResult(int id, WFLeaderboardResult result ){
		owner.cacheResult(boardName, global, result);
		if(callback != null) {
			callback.onComplete(result);
		}
	}
}
