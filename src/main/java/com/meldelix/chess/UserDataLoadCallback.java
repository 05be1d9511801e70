/*
 * Applies loaded user data to the app. Experience, level, coins, extended data and recent
 * opponents go to the user manager, the inventory is saved, and the user center is told of the
 * update. Separately, the caller's callback, if one was given, receives the data on success.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Map;

class UserDataLoadCallback extends ServiceCallbackBase<WFUserData, WFUserData>
{
    final BaseAppModel manager;

    UserDataLoadCallback(BaseAppModel base, Context c, ServiceCallback callback)
    {
        super(c, callback);
        manager = base;
    }

    @Override
    public void onSuccess(final int timestamp, final WFUserData userData)
    {
        if(callback != null)
            callback.onComplete(userData);
    }

    @Override
    public void handleResult(final int timestamp, final WFUserData userData)
    {
        ManagerLocator.getUserManager().updateUserCurrency(userData.getXp(), userData.getLevel(), userData.getCoin(), userData.getExtendedData(), userData.getRecentOpponents());
        ManagerLocator.getUserManager().saveInventory(userData.getInventory());
        ManagerLocator.getUserCenter().onUserDataUpdated();

        Map<String,String> extendedData = userData.getExtendedData();
        // Settings are updated from extended data only when it is present, after the user center
        // has been notified.
        if(extendedData != null)
            ManagerLocator.getUserCenter().updateSettings(extendedData);
    }
}
