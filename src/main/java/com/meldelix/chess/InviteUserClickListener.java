/*
 * Sends a friend invite for a playing-now slot's user through the adapter's listener. The source
 * is tagged "from_ftue" when the game list fragment's tutorial is showing, and null otherwise;
 * bindPlayingNow attaches this listener to each filled slot.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import android.view.View;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

class InviteUserClickListener implements android.view.View.OnClickListener
{
    final ChessGameListAdapter owner;
    final WFUser user;
    
    InviteUserClickListener(ChessGameListAdapter adapter, WFUser invitedUser)
    {
        super();
        owner = adapter;
        user = invitedUser;
    }

    @Override
    public void onClick(View view)
    {
        ChessGameListFragment fragment = (ChessGameListFragment)owner.listener;
        boolean fromPopup = fragment != null && fragment.isTutorialShowing();
        owner.listener.onFriendInvite(user, fromPopup ? "from_ftue" : null);
    }
}
