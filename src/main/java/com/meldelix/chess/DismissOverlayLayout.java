/*
 * Frame layout that hosts an overlay managed by a WindowHelper. Key events go to the helper, and a
 * touch that starts outside the layout's bounds asks the helper to hide the overlay and is
 * consumed.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class DismissOverlayLayout extends FrameLayout
{
	final WindowHelper owner;
	
	public DismissOverlayLayout(WindowHelper windowHelper, Context context) {
		super(context);
		owner = windowHelper;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// Every key event, back included, goes to the helper, and its return value decides whether
		// the event counts as handled.
		return owner.handleKeyEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		boolean result = false;
		// Only ACTION_DOWN is tested, so a gesture that starts inside and then moves out passes
		// through to the normal intercept logic.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutside((int)event.getX(), (int)event.getY())){
			owner.hideOverlay(0);
			result = true;
		}else{
			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}
	
	@Override
	public void setBackgroundResource(int drawableResId){
		setBackgroundDrawable(Drawables.load(getContext(), drawableResId));
	}
	
	private boolean isOutside(int x, int y) {		    
	    // A 5-pixel margin still counts as inside. With a width of 100, x = -5 or x = 105 is
	    // inside, while x = -6 or x = 106 is outside.
	    return x < -5 || y < -5
	            || x > (getWidth() + 5) || y > (getHeight() + 5);
	}
}
