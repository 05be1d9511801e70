/*
 * Sorts leaderboard results off the UI thread, then hands all four results back to the fragment
 * for storage.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardSortTask extends BackgroundTask<Void, Void> {
    final ChessLeaderboardFragment fragment;
    final WFLeaderboardResult firstResult;
    final WFLeaderboardResult secondResult;
    final WFLeaderboardResult thirdResult;
    final WFLeaderboardResult fourthResult;

    public LeaderboardSortTask(ChessLeaderboardFragment fragment, WFLeaderboardResult firstResult, WFLeaderboardResult secondResult, WFLeaderboardResult thirdResult, WFLeaderboardResult fourthResult) {
        this.fragment = fragment;
        this.firstResult = firstResult;
        this.secondResult = secondResult;
        this.thirdResult = thirdResult;
        this.fourthResult = fourthResult;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only the first two results are sorted here, and null results are skipped. The third and
        // fourth results pass through unchanged.
        if (firstResult != null) {
            firstResult.sortData();
        }
        if (secondResult != null) {
            secondResult.sortData();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs after doInBackground. The results go to storeResults in the order first, third,
        // second, fourth.
        ChessLeaderboardFragment.storeResults(fragment, firstResult, thirdResult, secondResult, fourthResult);
    }
}
