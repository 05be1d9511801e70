/*
 * Footer panel for the navigation host that takes both its game clock and its game id from the
 * host's session. The id is -1 when there is no session, and showing the graveyard does nothing.
 */
package com.meldelix.chess;

import android.widget.RelativeLayout;

class HostedNavPanel extends GameBoardPromptController {

    final GameNavBoardHost host;

    HostedNavPanel(GameNavBoardHost host, RelativeLayout container, boolean redFlag) {
        super(container, host, redFlag);
        this.host = host;
    }

    @Override
    public GameSession getGameClock() {
        return host.getSession();
    }

    @Override
    long getGameId() {
        return host.getSessionGameId();
    }

    @Override
    public void showGraveyard() {

    }
}
