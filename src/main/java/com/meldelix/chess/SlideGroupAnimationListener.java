/*
 * When the watched animation ends, starts the stored TranslateAnimation on the group; the ended
 * animation passed in does not affect what runs next.
 */
package com.meldelix.chess;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideGroupAnimationListener extends SimpleAnimationListener {
    final ViewGroup group;
    final TranslateAnimation animation;

    SlideGroupAnimationListener(ViewGroup group, TranslateAnimation animation) {
        super();
        this.group = group;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation endedAnimation) {
        this.group.startAnimation(this.animation);
    }
}
