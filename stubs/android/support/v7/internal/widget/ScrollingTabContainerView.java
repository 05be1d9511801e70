// Stand-in for appcompat-v7 (internal): the scrolling row of action-bar tabs.
package android.support.v7.internal.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ScrollingTabContainerView extends HorizontalScrollView {
    public ScrollingTabContainerView(Context context) {
        super(context);
    }
}
