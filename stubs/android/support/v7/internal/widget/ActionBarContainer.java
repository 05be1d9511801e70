// Stand-in for appcompat-v7 (internal): the frame holding the action bar and its tabs.
package android.support.v7.internal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    private ScrollingTabContainerView tabContainer;
    private boolean transitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrimaryBackground(Drawable background) {
        setBackground(background);
    }

    public void setTabContainer(ScrollingTabContainerView tabView) {
        if (tabContainer != null) {
            removeView(tabContainer);
        }
        tabContainer = tabView;
        if (tabView != null) {
            addView(tabView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM));
        }
    }

    public ScrollingTabContainerView getTabContainer() {
        return tabContainer;
    }

    /** While transitioning, touches are not handed to the children. */
    public void setTransitioning(boolean isTransitioning) {
        transitioning = isTransitioning;
        setDescendantFocusability(isTransitioning ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return transitioning || super.onInterceptTouchEvent(ev);
    }
}
