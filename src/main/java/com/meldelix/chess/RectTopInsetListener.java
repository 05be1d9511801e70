package com.meldelix.chess;

import android.graphics.Rect;

/**
 * Replaces the rect's top with the inset WindowHelper computes from it.
 */
class RectTopInsetListener implements RectOffsetListener
{
    final WindowHelper owner;

    RectTopInsetListener(WindowHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void adjustTop(Rect rect)
    {
        rect.top = owner.computeTopInset(rect.top);
    }
}
