package com.meldelix.chess;

import com.meldelix.chess.ui.settings.ChessSettingsFragment;

/**
 * A billing listener that keeps track of the billing setup state and refreshes the settings
 * when a product is unavailable
 */
public class SettingsAccountListener implements BillingCallback
{
    final ChessSettingsFragment fragment;

    public SettingsAccountListener(ChessSettingsFragment fragment1)
    {
        fragment = fragment1;
    }


    @Override
    public void onConnected()
    {
        // A null billing state means setup succeeded.
        ChessSettingsFragment.setBillingState(fragment, null);
    }

    @Override
    public void onSetupFailed(BillingError error)
    {
        // Any other state is the setup error, stored on the fragment.
        ChessSettingsFragment.setBillingState(fragment, error);
    }

    /**
     * Purchase results are ignored by this listener.
     */
    @Override
    public void onPurchaseRestored(String productName, boolean success)
    {
    }

    @Override
    public void onPurchaseComplete(String productName)
    {
    }

    @Override
    public void onPurchaseFailed(String productName)
    {
    }

	/**
	 * Each call refreshes the whole settings screen.
	 */
	@Override
	public void onProductUnavailable(String productName)
	{
		// if the product has not been returned from google play, we'll "refresh" the settings screen
		ChessSettingsFragment.invokeRefresh(fragment);
	}
}
