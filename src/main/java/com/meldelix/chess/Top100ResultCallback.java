/*
 * Receives a top-100 leaderboard result and posts the follow-up to the UI thread. Success records
 * the reset date and loads the matching top-100 view; failure refetches the leaderboards.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class Top100ResultCallback implements ResultCallback<WFLeaderboardResult> {

    final ChessLeaderboardFragment fragment;
    final String subsetType;

    public Top100ResultCallback(ChessLeaderboardFragment fragment, String subsetType) {
        this.fragment = fragment;
        this.subsetType = subsetType;
    }

    @Override
    public void onComplete(WFLeaderboardResult result) {
        handleResult(result);
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage) {
        ThreadUtils.runOnUiThread(new ShowTop100ErrorRunnable(this));
    }

    public void handleResult(WFLeaderboardResult response) {
        // Unlike the my-rank callback, this one passes the response on, because the runnable reads
        // its reset date and entries.
        ThreadUtils.runOnUiThread(new ShowTop100ResultRunnable(this, response));
    }
}
