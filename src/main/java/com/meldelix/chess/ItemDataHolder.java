/*
 * Binds a CheckableMenuItem to a list position and reports whether it is selected.
 */
package com.meldelix.chess;

public interface ItemDataHolder {
    void setItemData(CheckableMenuItem icon, int position);

    boolean isSelected();

    CheckableMenuItem getItemData();
}
