/*
 * Ends a purchase flow once user data is reloaded: it pushes the store manager's current packages
 * to the fragment if there are any, then signals that the purchase is finished. An error skips the
 * package update but still finishes the purchase.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.store.StoreFragment;

import java.util.List;

public class UserDataLoadedCallback implements ServiceCallback
{
	final StoreFragment fragment;
	
	public UserDataLoadedCallback(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Object obj)
	{
		// The cast result is accepted but not read.
		onUserDataLoaded((WFUserData)obj);
	}
	
	
	@Override
	public void onError(ErrorCode error, String msg)
	{
		fragment.onPurchaseFinished();
	}

	public void onUserDataLoaded(WFUserData userData)
	{
		List<StorePackage> packages = ManagerLocator.getStoreManager().getProductPackages();

		// A null list means no packages are available, so the fragment's package view is left as
		// it is.
		if (packages != null)
		{
			fragment.onPackagesLoaded(packages);
		}

		fragment.onPurchaseFinished();
	}
}
