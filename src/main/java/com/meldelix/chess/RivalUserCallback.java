package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

/**
 * Fills a rival row's tile and name once the user load completes. Errors are ignored.
 */
class RivalUserCallback implements ServiceCallback {
    final RivalsAdapter adapter;
    final ChessPlayerTileView tileView;
    final TextView nameView;

    RivalUserCallback(RivalsAdapter adapter, ChessPlayerTileView tile, TextView name) {
        this.adapter = adapter;
        this.tileView = tile;
        this.nameView = name;
    }

    @Override
    public void onComplete(Object obj) {
        this.bindUser((List)obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String error) {
    }

    public void bindUser(List<WFUser> userList) {
        // Only the first user is used. A null list, an empty list, a null first entry or a row
        // recycled meanwhile for another rival leaves the views unchanged.
        if(userList != null && userList.size() > 0 && userList.get(0) != null
                && ((WFUserStats)this.nameView.getTag()).mPlayerId == userList.get(0).getUserId()) {
            WFUser user = userList.get(0);
            this.tileView.setupForUser(user);
            this.nameView.setText(user.getDisplayName());
        }

    }
}
