/*
 * Orders MissionInfo objects by ascending id, returning -1, 0 or 1; ids 4 and 9 give -1. Both
 * arguments must be MissionInfo or the cast throws.
 */
package com.meldelix.chess;

import java.util.Comparator;

class MissionInfoComparator implements Comparator {

  @Override
  public int compare(Object o1, Object o2) {
    return this.compareById((MissionInfo)o1, (MissionInfo)o2);
  }

  public int compareById(MissionInfo m1, MissionInfo m2) {
    int compare = 0;
    if (m1.getId() < m2.getId()) {
      compare = -1;
    }

    if (m2.getId() < m1.getId()) {
      compare = 1;
    }

    return compare;
  }
}
