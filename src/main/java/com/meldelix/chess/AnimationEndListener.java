/*
 * Runs the tail of an animation that hides an ActionBarImpl's container: resets moved views, hides
 * the container and, when homeLogo is 1, the split view, then clears the owner's animation state
 * and finishes the action mode.
 */
package com.meldelix.chess;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class AnimationEndListener extends ViewPropertyAnimatorListenerAdapter {

    final ActionBarImpl owner;

    AnimationEndListener(ActionBarImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Both translations go back to zero only when content moved along with the bar.
        if (owner.animateContent && owner.contentView != null) {
            ViewCompat.setTranslationY(owner.contentView, 0f);
            ViewCompat.setTranslationY(owner.containerView, 0f);
        }
        if (owner.splitView != null && owner.homeLogo == 1) {
            owner.splitView.setVisibility(View.GONE);
        }
        owner.containerView.setVisibility(View.GONE);
        owner.containerView.setTransitioning(false);
        owner.currentAnimation = null;
        owner.finishActionMode();
        if (owner.overlayLayout != null) {
            ViewCompat.requestApplyInsets(owner.overlayLayout);
        }
    }
}
