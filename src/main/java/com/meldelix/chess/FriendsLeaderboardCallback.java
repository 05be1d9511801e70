/*
 * Receives one leaderboard result for the leaderboard manager. handleResult stores it under the
 * request id. onSuccess caches it under the board name and global flag given at construction, then
 * passes it to the optional service callback.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

class FriendsLeaderboardCallback extends ServiceCallbackBase {
    FriendsLeaderboardCallback(LeaderboardManager man, Context cxt, ServiceCallback cb, String name, boolean fl){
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
        // The cast makes Java pick the typed overload below, so this is a forward and not a
        // recursive call.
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
