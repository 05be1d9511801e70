package com.meldelix.chess;

import com.meldelix.chess.ui.settings.ChessSettingsFragment;

import java.util.List;

/**
 * If productBundle fails to load, we can do nothing, but we need to show a network error dialog
 */
public class SettingsLoadCallback implements ServiceCallback
{
    final ChessSettingsFragment fragment;

    public SettingsLoadCallback(ChessSettingsFragment chessSettingsFragment)
    {
        this.fragment = chessSettingsFragment;
    }

    @Override
    public void onComplete(Object result)
    {
        // Raw cast; the result is expected to be a List of StorePackage.
        onLoaded((List) result);
    }

    public void onLoaded(List<StorePackage> result)
    {
        // initialize the productBundle field
        if (result.size() > 0)
        {
            // Only the first bundle is used. An empty list leaves the bundle and billing helper
            // unset and shows no error.
            ChessSettingsFragment.setProductBundle(fragment, result.get(0));
            // The presenter buys the bundle only once one is present.
            ChessSettingsFragment.getPresenter(fragment).purchase(ChessSettingsFragment.getBillingHelper(fragment));
        }
    }


    @Override
    public void onError(ErrorCode errorCode, String message)
    {
        // The dialog is posted to the UI thread because this error may arrive on another thread.
        ThreadUtils.runOnUiThread(new ShowNetworkErrorRunnable(this, message));
    }
}
