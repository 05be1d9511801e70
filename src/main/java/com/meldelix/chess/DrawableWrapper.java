/*
 * DrawableWrapper forwards drawing, bounds, level, state, tint, size and padding queries to one
 * wrapped Drawable, so it can stand in wherever a Drawable is expected. It also registers itself
 * as the wrapped drawable's Callback. Invalidate and schedule requests from the inner drawable are
 * therefore re-issued as the wrapper's own and reach whatever callback is set on the wrapper.
 * setWrappedDrawable swaps the inner drawable and moves that callback link. Most methods
 * dereference the wrapped drawable with no null check, so one must be set before the wrapper is
 * drawn or measured.
 */
package com.meldelix.chess;

public class DrawableWrapper extends android.graphics.drawable.Drawable
		implements android.graphics.drawable.Drawable.Callback
{
	private android.graphics.drawable.Drawable wrapped;

	public DrawableWrapper(android.graphics.drawable.Drawable other)
	{
		// The constructor uses the same setter as later swaps, so the callback link is set up in
		// one place.
		setWrappedDrawable(other);
	}

	@Override
	public void draw(android.graphics.Canvas canvas)
	{
		wrapped.draw(canvas);
	}

	@Override
	protected void onBoundsChange(android.graphics.Rect bounds)
	{
		// Called by the base class whenever setBounds changes the wrapper's bounds, so the inner
		// drawable always gets the same rectangle, for example 0,0,48,48.
		wrapped.setBounds(bounds);
	}

	@Override
	public void setChangingConfigurations(int configs)
	{
		wrapped.setChangingConfigurations(configs);
	}

	@Override
	public int getChangingConfigurations()
	{
		return wrapped.getChangingConfigurations();
	}

	@Override
	public void setDither(boolean dither)
	{
		wrapped.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter)
	{
		wrapped.setFilterBitmap(filter);
	}

	@Override
	public void setAlpha(int alpha)
	{
		wrapped.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(android.graphics.ColorFilter cf)
	{
		wrapped.setColorFilter(cf);
	}

	@Override
	public boolean isStateful()
	{
		return wrapped.isStateful();
	}

	@Override
	public boolean setState(int[] stateSet)
	{
		return wrapped.setState(stateSet);
	}

	@Override
	public int[] getState()
	{
		return wrapped.getState();
	}

	@Override
	public void jumpToCurrentState()
	{
		// The DrawableCompat helpers come from the support library and work on API levels where
		// the matching Drawable method is missing.
		android.support.v4.graphics.drawable.DrawableCompat.jumpToCurrentState(wrapped);
	}

	@Override
	public android.graphics.drawable.Drawable getCurrent()
	{
		return wrapped.getCurrent();
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart)
	{
		return super.setVisible(visible, restart)
				|| wrapped.setVisible(visible, restart);
	}

	@Override
	public int getOpacity()
	{
		return wrapped.getOpacity();
	}

	@Override
	public android.graphics.Region getTransparentRegion()
	{
		return wrapped.getTransparentRegion();
	}

	@Override
	public int getIntrinsicWidth()
	{
		return wrapped.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return wrapped.getIntrinsicHeight();
	}

	@Override
	public int getMinimumWidth()
	{
		return wrapped.getMinimumWidth();
	}

	@Override
	public int getMinimumHeight()
	{
		return wrapped.getMinimumHeight();
	}

	@Override
	public boolean getPadding(android.graphics.Rect padding)
	{
		return wrapped.getPadding(padding);
	}

	@Override
	public void invalidateDrawable(android.graphics.drawable.Drawable who)
	{
		// The who argument is ignored; any invalidation of the inner drawable becomes an
		// invalidation of the wrapper, which its own callback turns into a redraw.
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(android.graphics.drawable.Drawable who,
	                             Runnable what, long when)
	{
		// Animation frames the inner drawable schedules are posted through the wrapper's callback,
		// because the inner drawable's callback is this wrapper and not the view.
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(android.graphics.drawable.Drawable who,
	                               Runnable what)
	{
		unscheduleSelf(what);
	}

	@Override
	protected boolean onLevelChange(int level)
	{
		// Reports whether the inner drawable changed on the new level, which decides whether the
		// base class invalidates the wrapper.
		return wrapped.setLevel(level);
	}

	@Override
	public void setAutoMirrored(boolean mirrored)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setAutoMirrored(wrapped, mirrored);
	}

	@Override
	public boolean isAutoMirrored()
	{
		return android.support.v4.graphics.drawable.DrawableCompat.isAutoMirrored(wrapped);
	}

	@Override
	public void setTint(int tintColor)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapped, tintColor);
	}

	@Override
	public void setTintList(android.content.res.ColorStateList tint)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapped, tint);
	}

	@Override
	public void setTintMode(android.graphics.PorterDuff.Mode tintMode)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setTintMode(wrapped, tintMode);
	}

	@Override
	public void setHotspot(float x, float y)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setHotspot(wrapped, x, y);
	}

	@Override
	public void setHotspotBounds(int left, int top, int right, int bottom)
	{
		android.support.v4.graphics.drawable.DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
	}

	public void setWrappedDrawable(android.graphics.drawable.Drawable dr)
	{
		// The old drawable's callback is cleared so it can no longer invalidate or schedule
		// through this wrapper after being replaced.
		if (wrapped != null)
		{
			wrapped.setCallback(null);
		}
		wrapped = dr;
		// Passing null leaves the wrapper with no inner drawable and no callback link.
		if (dr != null)
		{
			dr.setCallback(this);
		}
	}
}
