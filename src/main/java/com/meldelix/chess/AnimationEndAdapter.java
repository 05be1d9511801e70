/*
 * When the view animation ends, this clears the owner's current animation and asks the owner's
 * container view for a fresh layout.
 */
package com.meldelix.chess;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class AnimationEndAdapter extends ViewPropertyAnimatorListenerAdapter {
	
	final ActionBarImpl owner;
	
	AnimationEndAdapter(ActionBarImpl owner) {
		this.owner = owner;
	}
	
	@Override
    public void onAnimationEnd(View view) {
		owner.currentAnimation = null;
        owner.containerView.requestLayout();
    }
}
