/*
 * Board view for the navigation host that reports the host's session game id, or -1 when the host
 * has no session.
 */
package com.meldelix.chess;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meldelix.chess.ui.game.view.BoardView;

class HostedBoardView extends BoardView {
    final GameNavBoardHost host;

    HostedBoardView(GameNavBoardHost host, Context context, RelativeLayout container, ChessBoardController boardController) {
        super(context, container, boardController);
        this.host = host;
    }

    @Override
    public long getCurrentGameId() {
        return host.getSessionGameId();
    }
}
