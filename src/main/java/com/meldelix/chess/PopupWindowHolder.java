/*
 * Abstract base whose subclasses supply a ListPopupWindow through getPopupWindow.
 */
package com.meldelix.chess;

import android.support.v7.widget.ListPopupWindow;

public abstract class PopupWindowHolder {

    public abstract ListPopupWindow getPopupWindow();

}
