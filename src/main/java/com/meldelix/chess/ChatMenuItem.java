/*
 * Holds a chat menu entry's label, hint and selected flag, with base methods that return defaults:
 * no view, an empty summary and not locked. isVisible returns isLocked, so an item of this class
 * reports itself invisible.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

public class ChatMenuItem {
    public static final int[] primaryLevels = {1, 10, 20};
    public static final int[] secondaryLevels = {3, 10, 20};
    public String hint = null;
    public String label = null;
    public boolean selected = false;

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isVisible() {
        return isLocked();
    }

    public boolean isLocked() {
        return false;
    }

    public void setLabel(String theLabel) {
        this.label = theLabel;
    }

    public void setSelected(boolean s) {
        this.selected = s;
    }

    public View createView(Context context) {
        return null;
    }

    public String getSummary(Context context) {
        return "";
    }
}
