package com.meldelix.chess;

import android.view.View;

class HostedSidePanel extends PlayerHeader {
    final GameNavBoardHost host;

    HostedSidePanel(GameNavBoardHost host, View container, boolean isLocal) {
        super(container, isLocal);
        this.host = host;
    }

    @Override
    protected GameStateModel getSession() {
        return host.getSession();
    }

    @Override
    protected ProfileNavParams getProfileSource() {
        // Profile navigation from this header always uses id 0 and the GAME_NAV_BOARD source.
        return new ProfileNavParams(0L, ProfileSource.GAME_NAV_BOARD);
    }
}
