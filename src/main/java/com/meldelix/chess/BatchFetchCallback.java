/*
 * Receives a batch of leaderboard results for the leaderboard manager. handleResult stores the
 * whole batch under its request id. onSuccess caches each board in the batch as a non-global
 * result and then hands the batch to the optional service callback.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

class BatchFetchCallback extends ServiceCallbackBase {
	BatchFetchCallback(LeaderboardManager man, Context cxt, ServiceCallback cb){
		super(cxt,cb);
		owner = man;
	}
	final LeaderboardManager owner;
	
	@Override
    public void onSuccess(int id, Object result) {
    	notifyBatch(id,(WFLeaderboardBatchResult)result);
    }

    @Override
    public void handleResult(int id, Object result) {
    	handleBatch(id,(WFLeaderboardBatchResult)result);
    }
    
    public void handleBatch(int id, WFLeaderboardBatchResult result){
		owner.storeBatchResults(id,result);
	}
    
    public void notifyBatch(int id, WFLeaderboardBatchResult result){
		// A batch whose board list is null caches nothing, but the callback is still told the
		// request completed.
		if(result.getLeaderboardResults() != null) {
			for(WFLeaderboardResult boardResult : result.getLeaderboardResults()) {
				owner.cacheResult(boardResult.getBoardName(),false,boardResult);
			}
		}
		
		if(callback != null) {
			callback.onComplete(result);
		}    	
	}
	
}
