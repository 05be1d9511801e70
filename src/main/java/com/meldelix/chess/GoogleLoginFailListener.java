/*
 * Dialog result callback for a failed Google login. Only the first button acts: it runs the
 * settings fragment's restore-purchases path. The other buttons and cancelling do nothing.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.settings.ChessSettingsFragment;

public class GoogleLoginFailListener implements AlertResultCallback
{
    final ChessSettingsFragment fragment;

    public GoogleLoginFailListener(ChessSettingsFragment chessSettingsFragment)
    {
        this.fragment = chessSettingsFragment;
    }

    @Override
    public void onFirstButton(int dialogId, String clickedTag)
    {
        ChessSettingsFragment.invokeRestorePurchases(fragment);
    }

    @Override
    public void onSecondButton(int dialogId, String clickedTag)
    {
    }

    @Override
    public void onThirdButton(int dialogId, String clickedTag)
    {
    }

    @Override
    public void onCancelled(int dialogId)
    {
    }
}
