/*
 * Reveals a view of the lapsed-users fragment by making it visible and enabled, then fading it in
 * from fully transparent over 1000 ms.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.meldelix.wfframework.ui.user.UserLapsedFragment;

public class FadeInRunnable implements Runnable
{

    final UserLapsedFragment fragment;
    final View view;

    public FadeInRunnable(UserLapsedFragment userlapsedfragment, View view1)
    {
        fragment = userlapsedfragment;
        view = view1;
    }

    public void run()
    {
        Animation alphaanimation;
        view.setVisibility(0);
        view.setEnabled(true);
        alphaanimation = new AlphaAnimation(0.0F, 1.0F);
        // Fill before and after hold the view at alpha 0 until the animation starts and at full
        // alpha once it ends.
        alphaanimation.setFillBefore(true);
        alphaanimation.setDuration(1000L);
        alphaanimation.setFillAfter(true);
        view.startAnimation(alphaanimation);
    }
}
