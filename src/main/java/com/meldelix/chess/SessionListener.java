/*
 * Contract for a component tied to a menu. It is set up with a context and menu builder, toggled
 * enabled or selected, and told of item selection, deselection and action requests.
 */
package com.meldelix.chess;

import android.content.Context;

public interface SessionListener {
   public void initialize(Context context, MenuBuilder menuBuilder);
   public void setSelected(MenuBuilder menuBuilder, boolean singleSelect);
   public void setEnabled(boolean singleSelect);
   public boolean isActive();
   public boolean onItemSelected(MenuBuilder menuBuilder, CheckableMenuItem item);
   public boolean onActionRequested(ActionItem item);
   public boolean onItemDeselected(MenuBuilder menuBuilder, CheckableMenuItem item);
}
