/*
 * Orders friend entries alphabetically by display name ignoring case, breaking ties so entries
 * with a user come first and two users compare by user ID.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.Comparator;

public class FriendNameComparator implements Comparator {

  final UnifiedFriendSelectorFragment fragment;

  public FriendNameComparator(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareFriends((FriendEntry) lhs, (FriendEntry) rhs);
  }

  public int compareFriends(FriendEntry l, FriendEntry r) {
    // Compare using just the display name
    int result = l.displayName.compareToIgnoreCase(r.displayName);
    if (result == 0) {
      // Entries without a user sort after those with one
      if (l.user == null) {
        result = r.user == null ? 0 : 1;
      } else if (r.user == null) {
        result = -1;
      } else {
        // Equal names between two users fall back to numeric user ID: IDs 7 and 12 give a negative
        // result, so 7 sorts first.
        result = Long.valueOf(l.user.getUserId()).compareTo(Long.valueOf(r.user.getUserId()));
      }
    }
    return result;
  }
}
