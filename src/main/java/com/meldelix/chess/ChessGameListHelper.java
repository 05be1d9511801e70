package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListBuilder;

/**
 * The chess game list's rows: the framework list plus the playing-now row that the chess adapter
 * binds and the first-run highlight points at.
 */
public class ChessGameListHelper extends GameListBuilder {
    @Override
    public boolean shouldShowPlayingNow() {
        return true;
    }
}
