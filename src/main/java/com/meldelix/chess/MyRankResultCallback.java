package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class MyRankResultCallback implements ServiceCallback {

    final ChessLeaderboardFragment fragment;
    final String subsetType;

    public MyRankResultCallback(ChessLeaderboardFragment fragment, String subsetType) {
        this.fragment = fragment;
        this.subsetType = subsetType;
    }

    @Override
    public void onComplete(Object result) {
        // Any result that is not a WFLeaderboardResult throws ClassCastException here.
        handleResult((WFLeaderboardResult) result);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        ThreadUtils.runOnUiThread(new ShowSettingsErrorRunnable(this));
    }

    /**
     * The result object is not used; the runnable reloads the view from subsetType alone.
     */
    public void handleResult(WFLeaderboardResult result) {
        ThreadUtils.runOnUiThread(new ShowMyRankRunnable(this));
    }
}
