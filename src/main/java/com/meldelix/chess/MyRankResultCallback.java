/*
 * Receives a my-rank leaderboard result and posts the follow-up to the UI thread. Success loads
 * the matching my-rank view; failure refetches and shows a toast.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class MyRankResultCallback implements ResultCallback<WFLeaderboardResult> {

    final ChessLeaderboardFragment fragment;
    final String subsetType;

    public MyRankResultCallback(ChessLeaderboardFragment fragment, String subsetType) {
        this.fragment = fragment;
        this.subsetType = subsetType;
    }

    @Override
    public void onComplete(WFLeaderboardResult result) {
        handleResult(result);
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage) {
        ThreadUtils.runOnUiThread(new ShowSettingsErrorRunnable(this));
    }

    public void handleResult(WFLeaderboardResult result) {
        // The result itself is not passed on, because the runnable reads only this callback's
        // fragment and subsetType.
        ThreadUtils.runOnUiThread(new ShowMyRankRunnable(this));
    }
}
