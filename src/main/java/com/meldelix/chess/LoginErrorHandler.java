/*
 * Alert callback for a login error dialog. Whichever of the three buttons is pressed, and also
 * when the dialog is cancelled, it marks the fragment's first-time experience as completed. The
 * dialog id and button text are ignored, so every outcome has the same effect.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class LoginErrorHandler implements AlertResultCallback
{

    final UserLoginFragment fragment;

    public LoginErrorHandler(UserLoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFirstButton(int dialogId, String buttonText)
    {
        fragment.markFirstTimeExperienceCompleted();
    }

    @Override
    public void onSecondButton(int dialogId, String buttonText)
    {
        fragment.markFirstTimeExperienceCompleted();
    }

    @Override
    public void onThirdButton(int dialogId, String buttonText)
    {
        fragment.markFirstTimeExperienceCompleted();
    }

    @Override
    public void onCancelled(int dialogId)
    {
        fragment.markFirstTimeExperienceCompleted();
    }
}
