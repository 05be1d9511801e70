/*
 * Callbacks for a click and for a menu choice on a clicked object.
 */
package com.meldelix.chess;

import android.view.MenuItem;

public interface ItemActionListener {
  void onItemClick(cj clicked);

  boolean onItemMenuSelected(cj clicked, MenuItem item);
}
