/*
 * Orders missions by reveal date on a tablet layout and by id otherwise, returning -1, 0 or 1.
 */
package com.meldelix.chess;

import java.util.Comparator;

class MissionTimeComparator implements Comparator {

  @Override
  public int compare(Object o1, Object o2) {
    return this.compareMissions((Mission) o1, (Mission) o2);
  }

  public int compareMissions(Mission m1, Mission m2) {
	  int compare = -1;
	  if (WFApplication.getInstance().isTabletLayout()) {
	      if (m1.revealDate.after(m2.revealDate)) {
	        compare = 1;
	      } else if (!m1.revealDate.before(m2.revealDate)) {
	        compare = 0;
	      }
	  } else {
	      // Ids 3 and 5 leave -1; 5 and 5 give 0; 5 and 3 set 0 and then 1.
	      if (m1.id >= m2.id) {
	        compare = 0;
	      }

	      if (m2.id < m1.id) {
	        compare = 1;
	      }
	  }

	  return compare;
  }
}
