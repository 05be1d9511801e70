package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Challenges a playing-now user. listFragment must implement UserChallengeListener, and it
 * receives whether a popup was showing.
 */
class ChallengeUserClickListener implements android.view.View.OnClickListener
{
    final ChessGameListAdapter owner;
    final WFUser user;
    
    ChallengeUserClickListener(ChessGameListAdapter adapter, WFUser challengedUser)
    {
        super();
        owner = adapter;
        user = challengedUser;
    }

    @Override
    public void onClick(View view)
    {
        ChessGameListFragment fragment = (ChessGameListFragment)owner.listFragment;
        boolean fromPopup = fragment != null && fragment.hasPopup();
        ((UserChallengeListener) owner.listFragment).onChallengeUser(user, fromPopup);
    }
}
