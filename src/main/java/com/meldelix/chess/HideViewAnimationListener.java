/*
 * When the animation ends, sets the view to GONE and then runs the callback, so the callback
 * already sees the view hidden.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener extends SimpleAnimationListener {
    final View view;
    final Runnable onHidden;

    HideViewAnimationListener(View view, Runnable onHidden) {
        this.view = view;
        this.onHidden = onHidden;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        this.onHidden.run();
    }
}
