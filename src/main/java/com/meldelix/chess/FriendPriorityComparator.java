/*
 * Orders friend entries using the fragment's recentUserIds set, then last-active dates and display
 * names. If either entry has no user, the pair compares as equal.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.Comparator;

public class FriendPriorityComparator implements Comparator {

  final UnifiedFriendSelectorFragment fragment;

  public FriendPriorityComparator(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int compare(Object l, Object r){
    return compareByFriendship((FriendEntry) l, (FriendEntry) r);
  }

  public int compareByFriendship(FriendEntry leftEntry, FriendEntry rightEntry) {
    int result = 0;
    WFUser l = leftEntry.user;
    WFUser r = rightEntry.user;

    if (l != null && r != null) {
      // A recent left user against a non-recent right one returns 1, which places the recent user
      // after the other in an ascending sort; the reverse case returns -1.
      if ( fragment.recentUserIds.contains(l.getUserId()) && !fragment.recentUserIds.contains(r.getUserId())) {
        result = 1;
      } else if (fragment.recentUserIds.contains(r.getUserId()) &&  !fragment.recentUserIds.contains(l.getUserId())) {
        result = -1;
      } else if (fragment.recentUserIds.contains(l.getUserId()) && fragment.recentUserIds.contains(r.getUserId())) {
        result = leftEntry.displayName.compareToIgnoreCase(rightEntry.displayName);
      } else {
        // Neither user is recent: the arguments are swapped so a later last-active date sorts
        // first, with display name as the tie-break.
        result = fragment.getLastActiveDate(r).compareTo(fragment.getLastActiveDate(l));
        if (result == 0) {
          result = l.getDisplayName().compareToIgnoreCase(r.getDisplayName());
        }
      }
    }
    return result;
  }
}
