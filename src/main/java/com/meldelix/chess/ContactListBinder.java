/*
 * Contract for binding a ContactListItem2 and for attaching to a ListView.
 */
package com.meldelix.chess;

import android.widget.ListView;

public interface ContactListBinder {
  void bindItem(ContactListItem2 item);

  void attachToList(ListView list);
}
