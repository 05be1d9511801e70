/*
 * Receives Facebook login session events for the game-creation fragment and posts the UI work to
 * the UI thread through small Runnable classes. Those classes reach back to the fragment through
 * this object's field. postLoginUi and recordLoginResult are also called by those runnables and by
 * the login result callbacks. Both a close and a resume are recorded as a failed login.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

public class FacebookLoginListener implements ExtendedActionListener {
    final GameCreateFragment fragment;

    public FacebookLoginListener(GameCreateFragment owner) {
        this.fragment = owner;
    }

    /**
     * The flag is handed to PostLoginRunnable, which uses its inverse for the pending-sync and
     * create-game-ready values.
     */
    final void postLoginUi(boolean flag)
    {
        ThreadUtils.runOnUiThread(new PostLoginRunnable(this, flag));
    }

    @Override
    public void onClose()
    {
        // Two separate runnables are queued: first the closed handling, then the post-login
        // update.
        ThreadUtils.runOnUiThread(new LoginClosedRunnable(this));
        postLoginUi(true);
        recordLoginResult(false);
    }

    @Override
    public void onOpen()
    {
        ThreadUtils.runOnUiThread(new LoginFinishedRunnable(this));
    }

    @Override
    public void onPause()
    {
        ThreadUtils.runOnUiThread(new ShowLoadingRunnable(this));
    }

    @Override
    public void onResume()
    {
        ThreadUtils.runOnUiThread(new LoginResumedRunnable(this));
        recordLoginResult(false);
    }

    /**
     * Reports only while a flow name is set, then clears it, so each flow is reported once. For
     * example, passing true with a flow name set logs "success" for that flow.
     */
    final void recordLoginResult(boolean flag)
    {
        String s = ManagerLocator.getFacebookIncentiveManager().getFlowName();
        if(!TextUtils.isEmpty(s))
        {
            String s1;
            if(flag)
                s1 = "success";
            else
                s1 = "failure";
            ServiceLocator.getTracker().trackEvent("flows", s, "fb_login", s1, null, null, null);
            ManagerLocator.getFacebookIncentiveManager().setFlowName(null);
        }
    }
}
