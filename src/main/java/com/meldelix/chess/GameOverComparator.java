/*
 * Orders WFGame objects for sorting: finished games first, then games never updated, then by
 * activity date ascending. The raw Comparator casts its arguments, so any other type throws
 * ClassCastException.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.Comparator;
import java.util.Date;

final class GameOverComparator implements Comparator
{
    @Override
    public int compare(final Object e1, final Object e2)
    {
        WFGame g1 = (WFGame)e1;
        WFGame g2 = (WFGame)e2;
        
        return compareByState(g1, g2);
    }
    
    public int compareByState(final WFGame g1, final WFGame g2)
    {
        int c = 1;
        final int state1 = g1.isGameOver() ? 1 : 0;
        final int state2 = g2.isGameOver() ? 1 : 0;
        
        // Finished counts as 1. With g1 finished and g2 not, this gives 0 - 1 = -1, so finished
        // games sort ahead of unfinished ones.
        final int c2 = state2 - state1;
        if (c2 != 0) {
            c = c2;
        }
        else {
            final Date maxDate1 = (g1.getUpdatedAt() != null) ? g1.getUpdatedAt() : g1.getCreatedAt();
            final Date maxDate2 = (g2.getUpdatedAt() != null) ? g2.getUpdatedAt() : g2.getCreatedAt();
            // A game without updatedAt sorts before one that has it, whatever their dates.
            if (g1.getUpdatedAt() == null && g2.getUpdatedAt() != null) {
                c = -1;
            }
            else if (g1.getUpdatedAt() != null && g2.getUpdatedAt() == null) {
                c = 1;
            }
            else {
                // Reached when both or neither have updatedAt. In the second case createdAt is
                // compared, so it must be non-null then or compareTo throws NullPointerException.
                // Older dates sort first.
                final int dateCompare = maxDate1.compareTo(maxDate2);
                if (dateCompare == 0) {
                    // On a date tie, a game without createdAt goes last.
                    final Date created1 = g1.getCreatedAt();
                    final Date created2 = g2.getCreatedAt();
                    if (null != created1 && null != created2){
                        c = created1.compareTo(created2);
                    }
                    else {
                        // A null createdAt counts as 1. With created1 null and created2 set, 1 - 0
                        // = 1 puts g1 after g2; both null gives 0.
                        c = (created1 == null ? 1 : 0) - (created2 == null ? 1 : 0);
                    }
                }
                else {
                    c = dateCompare;
                }
            }
        }
        return c;
    }
}
