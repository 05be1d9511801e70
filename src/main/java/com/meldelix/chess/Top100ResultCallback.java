package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class Top100ResultCallback implements ServiceCallback {

    final ChessLeaderboardFragment fragment;
    final String subsetType;

    public Top100ResultCallback(ChessLeaderboardFragment fragment, String subsetType) {
        this.fragment = fragment;
        this.subsetType = subsetType;
    }

    @Override
    public void onComplete(Object result) {
        // A result of any other type throws ClassCastException.
        handleResult((WFLeaderboardResult) result);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        // Errors only trigger a refetch. No dialog is dismissed and no message is shown.
        ThreadUtils.runOnUiThread(new ShowTop100ErrorRunnable(this));
    }

    public void handleResult(WFLeaderboardResult response) {
        ThreadUtils.runOnUiThread(new ShowTop100ResultRunnable(this, response));
    }
}
