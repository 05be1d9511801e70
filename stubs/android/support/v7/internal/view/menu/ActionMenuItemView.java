// Stand-in for appcompat-v7 (internal): a menu item shown in the action bar, with the static accessors the code calls.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.TextView;

public class ActionMenuItemView extends TextView {
    /** Hands out the popup of a submenu. */
    public abstract static class PopupCallback {
        public abstract ListPopupWindow getPopup();
    }

    /** Runs a menu item. */
    public interface ItemInvoker {
        boolean invokeItem(MenuItem item);
    }

    private PopupCallback popupCallback;
    private ItemInvoker itemInvoker;
    private MenuItem itemData;

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupCallback(PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    public void setItemInvoker(ItemInvoker invoker) {
        this.itemInvoker = invoker;
    }

    public void initialize(MenuItem item) {
        itemData = item;
        setText(item.getTitle());
        setEnabled(item.isEnabled());
    }

    /** The view's popup callback. */
    public static PopupCallback getPopupCallback(ActionMenuItemView view) {
        return view.popupCallback;
    }

    /** The view's item invoker. */
    public static ItemInvoker getItemInvoker(ActionMenuItemView view) {
        return view.itemInvoker;
    }

    /** The view's menu item. */
    public static MenuItem getItemData(ActionMenuItemView view) {
        return view.itemData;
    }
}
