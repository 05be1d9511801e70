/*
 * Passes the outcome of a store-package request to the store fragment: a success is cast to a
 * package list and passed on, and a failure has its error code converted by constant name.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.store.StoreFragment;

import java.util.List;

public class CoinProductPackagesCallback implements ServiceCallback
{
	final StoreFragment fragment;
	
	public CoinProductPackagesCallback(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * The warning is hidden because the raw result cannot be checked against the generic element
	 * type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(Object obj)
	{
		setCoinProductPackages((List<StorePackage>)obj);
	}
	
    public void setCoinProductPackages(List<StorePackage> productPackages) 
    {
    	fragment.onPackagesLoaded(productPackages);
    }

	@Override
	public void onError(ErrorCode error,String msg) 
	{
		// The conversion relies on ErrorCode and ServiceErrorCode sharing constant names.
		fragment.onPackagesError(ServiceErrorCode.valueOf(error.name()), msg);
	}
}
