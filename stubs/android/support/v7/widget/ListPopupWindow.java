// Stand-in for appcompat-v7: the list popup under the member names the code calls, handed on to the platform ListPopupWindow.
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

    /** setOnDismissListener */
    public void a(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    /** setOnItemClickListener */
    public void a(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
    }

    /** setAdapter */
    public void a(ListAdapter adapter) {
        popup.setAdapter(adapter);
    }

    /** setModal */
    public void a(boolean modal) {
        popup.setModal(modal);
    }

    /** setAnchorView */
    public void a(View anchor) {
        popup.setAnchorView(anchor);
    }

    /** setDropDownGravity */
    public void b(int gravity) {
        popup.setDropDownGravity(gravity);
    }

    /** setContentWidth */
    public void d(int width) {
        popup.setContentWidth(width);
    }

    /** setInputMethodMode */
    public void e(int mode) {
        popup.setInputMethodMode(mode);
    }

    /** show */
    public void b() {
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
