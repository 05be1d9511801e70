package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Challenges a playing-now user. The adapter's listener must implement UserChallengeListener, and it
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
        ChessGameListFragment fragment = (ChessGameListFragment)owner.listener;
        boolean fromPopup = fragment != null && fragment.isTutorialShowing();
        ((UserChallengeListener) owner.listener).onChallengeUser(user, fromPopup);
    }
}
