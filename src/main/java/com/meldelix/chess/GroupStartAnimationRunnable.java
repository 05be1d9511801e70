/*
 * Starts a prepared TranslateAnimation on a ViewGroup when run, so the start can be posted or
 * delayed as a Runnable instead of called inline.
 */
package com.meldelix.chess;

import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

final class GroupStartAnimationRunnable implements Runnable {
    final ViewGroup group;
    final TranslateAnimation animation;

    GroupStartAnimationRunnable(ViewGroup group, TranslateAnimation animation) {
        this.group = group;
        this.animation = animation;
    }

    @Override
    public void run() {
        this.group.startAnimation(this.animation);
    }
}
