/*
 * Receives the opponent lookup started by CreateGameCallbackHandler and then reports the stored
 * game to that handler's listener. onComplete casts the data to WFUser, which is not used. The
 * game is reported the same way on success and on error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

class InviteeLookupCallback implements ServiceCallback {

    final CreateGameCallbackHandler parent;
    final WFGame game;

    InviteeLookupCallback(CreateGameCallbackHandler parent, WFGame game) {
        this.parent = parent;
        this.game = game;
    }

    @Override
    public void onComplete(Object data) {
        // Data that is not a WFUser throws ClassCastException here.
        onUserFound((WFUser)data);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        // the game is reported as created whether or not the lookup succeeded
        parent.callback.onComplete(game);
    }

    public void onUserFound(WFUser invitee) {
        parent.callback.onComplete(game);
    }
}
