// Stand-in for appcompat-v7 (internal): the window layout holding content and action bar, keeping the flags the action bar sets.
package android.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    private Object visibilityCallback;
    private boolean hasNonEmbeddedTabs;
    private boolean hideOnContentScroll;
    private boolean showingForActionMode;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The callback is the type the caller's own action-bar code declares; it is kept. */
    public void setActionBarVisibilityCallback(Object callback) {
        visibilityCallback = callback;
    }

    public void setHasNonEmbeddedTabs(boolean hasNonEmbeddedTabs) {
        this.hasNonEmbeddedTabs = hasNonEmbeddedTabs;
    }

    public void setHideOnContentScrollEnabled(boolean enabled) {
        hideOnContentScroll = enabled;
    }

    public boolean isHideOnContentScrollEnabled() {
        return hideOnContentScroll;
    }

    public void setShowingForActionMode(boolean showing) {
        showingForActionMode = showing;
    }

    /** Whether the window asked for an overlaid action bar. */
    public boolean isInOverlayMode() {
        Context context = getContext();
        return context instanceof android.app.Activity
                && ((android.app.Activity) context).getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }
}
