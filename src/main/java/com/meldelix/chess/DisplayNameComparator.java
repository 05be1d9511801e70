/*
 * Orders WFUser objects by display name without regard to case, for the list sort in
 * SortedUserListCallback.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Comparator;
import java.util.Locale;

class DisplayNameComparator
    implements Comparator
{
  final SortedUserListCallback sorter;

  DisplayNameComparator(SortedUserListCallback _sorter)
  {
    sorter = _sorter;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareDisplayNames(
        (WFUser)first,
        (WFUser)second);
  }

  public int compareDisplayNames(WFUser first, WFUser second)
  {
    // Both names are lowercased with Locale.US so the result does not depend on the device locale;
    // for example "alice" sorts before "Bob" because "alice" < "bob".
    return first
        .getDisplayName()
        .toLowerCase(Locale.US)
        .compareTo(
            second
                .getDisplayName()
                .toLowerCase(Locale.US));
  }
}
