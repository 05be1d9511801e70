// Stand-in for appcompat-v7: the list popup, handed on to the platform ListPopupWindow.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupWindow {
    private final android.widget.ListPopupWindow popup;

    public ListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        popup = new android.widget.ListPopupWindow(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        popup.setAdapter(adapter);
    }

    public void setModal(boolean modal) {
        popup.setModal(modal);
    }

    public void setAnchorView(View anchor) {
        popup.setAnchorView(anchor);
    }

    public void setDropDownGravity(int gravity) {
        popup.setDropDownGravity(gravity);
    }

    public void setContentWidth(int width) {
        popup.setContentWidth(width);
    }

    public void setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public ListView getListView() {
        return popup.getListView();
    }
}
