/*
 * Callbacks a FragmentHost receives when a UserLoginFragment's login starts, fails, succeeds, is
 * cancelled, dismissed or resumed. Only the failure callback also receives an
 * ExtendedActionListener.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

/**
 * Listener for events from UserLoginFragment.
 */
public interface UserLoginListener extends FragmentHost
{
    public void onLoginStarted(UserLoginFragment fragment);

    public void onLoginFailed(UserLoginFragment fragment, ExtendedActionListener tracker);

    public void onLoginSuccess(UserLoginFragment fragment);

    public void onLoginCancelled(UserLoginFragment fragment);

    public void onLoginDismissed(UserLoginFragment fragment);

    public void onLoginResumed(UserLoginFragment fragment);
}
