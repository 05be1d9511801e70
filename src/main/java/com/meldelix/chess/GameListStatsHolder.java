/*
 * Caches the game list's stats area and its win, loss and draw text views, each found once by id
 * under the given root view. It also keeps the adapter that created it. The text views are cast to
 * the framework TextView, so the ids must refer to that type.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class GameListStatsHolder {
	
    final ChessGameListAdapter adapter;
    final View statsView;
    final TextView winsView;
    final TextView lossesView;
    final TextView drawsView;

    public GameListStatsHolder(ChessGameListAdapter adapter, View rootView) {
        this.adapter = adapter;
        this.statsView = rootView.findViewById(R.id.game_list_stats);
        this.winsView = (TextView) rootView.findViewById(R.id.numWin);
        this.lossesView = (TextView) rootView.findViewById(R.id.numLosses);
        this.drawsView = (TextView) rootView.findViewById(R.id.numDraws);
    }
}
