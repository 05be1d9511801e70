/*
 * Handles the result of the nudge prompt dialog. Only the first button does anything: it rebinds
 * the tapped game row through ChessGameListAdapter.rebindGameItem, using the click listener's
 * adapter, holder and game. Cancelling and the other buttons do nothing.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;

class NudgePromptCallback implements AlertResultCallback
{
    final NudgePromptClickListener owner;
    final View view;
    
    NudgePromptCallback(NudgePromptClickListener listener, View clickedView)
    {
        super();
        owner = listener;
        view = clickedView;
    }

    @Override
    public void onCancelled(int i)
    {
    }

    @Override
    public void onFirstButton(int i, String s)
    {
        ChessGameListAdapter.rebindGameItem(owner.owner, owner.holder, view, owner.gameItem.game);
    }

    @Override
    public void onSecondButton(int i, String s)
    {
    }

    @Override
    public void onThirdButton(int i, String s)
    {
    }
}
