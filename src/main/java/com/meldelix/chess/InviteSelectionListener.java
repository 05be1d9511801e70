/*
 * Declares how a menu item's checked state is written and read, keyed by the item's MenuBuilder.
 */
package com.meldelix.chess;

import androidx.appcompat.view.menu.MenuBuilder;

public interface InviteSelectionListener
{
	public void setSelected(MenuBuilder menuBuilder, boolean checked);
	public boolean isSelected(MenuBuilder menuBuilder);
}
