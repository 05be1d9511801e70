/*
 * Passes the outcome of a user-data request to the store fragment, casting a success to WFUserData
 * and converting an error code by constant name for the failure call.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.store.StoreFragment;

public class UserDataCallback implements ServiceCallback
{
	final StoreFragment fragment;
	
	public UserDataCallback(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Object obj)
	{
		setUserData((WFUserData)obj);
	}
	
    public void setUserData(WFUserData userData) 
    {
    	fragment.onUserDataLoaded(userData);
    }
	
	@Override
	public void onError(ErrorCode error,String msg) 
	{
		// Requires a ServiceErrorCode constant with the same name as the incoming error.
		fragment.onUserDataError(ServiceErrorCode.valueOf(error.name()), msg);
	}
}
