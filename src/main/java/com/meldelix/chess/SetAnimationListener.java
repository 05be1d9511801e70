/*
 * Chains animations: when the watched animation ends, the given AnimationSet starts on the view,
 * so the two run one after the other.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class SetAnimationListener extends SimpleAnimationListener {

    final View view;
    final AnimationSet set;

    SetAnimationListener(View view, AnimationSet set) {
        this.view = view;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.startAnimation(this.set);
    }
}
