/*
 * Preview board whose game session is read from the host on each call, so it follows whatever
 * history the host currently returns.
 */
package com.meldelix.chess;

import android.widget.RelativeLayout;

class HostedGameNavBoard extends GameNavBoard {
    final GameNavBoardHost host;

    HostedGameNavBoard(GameNavBoardHost host, RelativeLayout container, int boardStyle) {
        super(container, boardStyle);
        this.host = host;
    }

    @Override
    public GameSession getGameSession() {
        return host.getSession();
    }
}
