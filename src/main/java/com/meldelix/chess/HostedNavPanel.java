package com.meldelix.chess;

import android.widget.RelativeLayout;

/**
 * Footer that reads move history and game id from the host. The graveyard toggle does nothing.
 */
class HostedNavPanel extends GameFooterController {

    final GameNavBoardHost host;

    HostedNavPanel(GameNavBoardHost host, RelativeLayout container, GamePresenter presenter, boolean redFlag) {
        super(container, presenter, redFlag);
        this.host = host;
    }

    @Override
    protected GameStateModel getMoveHistory() {
        return host.getSession();
    }

    @Override
    protected long getGameId() {
        return host.getGameId2();
    }

    @Override
    public void toggleGraveyard() {

    }
}
