/*
 * Adapts a platform MenuItem.OnActionExpandListener to the support-library MenuItemCompat
 * interface. Each expand or collapse event goes through owner.wrapMenuItem and then to the
 * Wrapper's value, whose boolean result is returned unchanged.
 */
package com.meldelix.chess;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ActionExpandListenerWrapper
   extends Wrapper<MenuItem.OnActionExpandListener>
   implements MenuItemCompat.OnActionExpandListener {

   final CheckableSubMenu owner;

   ActionExpandListenerWrapper(CheckableSubMenu owner, MenuItem.OnActionExpandListener wrapped) {
      super(wrapped);
      this.owner = owner;
   }

   @Override
   public boolean onMenuItemActionExpand(MenuItem item) {
      return value.onMenuItemActionExpand(owner.wrapMenuItem(item));
   }

   @Override
   public boolean onMenuItemActionCollapse(MenuItem item) {
      return value.onMenuItemActionCollapse(owner.wrapMenuItem(item));
   }


}
