/*
 * Orders WFGame objects so games without updatedAt come first and the rest run from newest to
 * oldest activity. The raw Comparator casts both arguments to WFGame.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.Comparator;
import java.util.Date;

final class GameUpdatedComparator implements Comparator
{
    @Override
    public int compare(final Object e1, final Object e2)
    {
        WFGame g1 = (WFGame)e1;
        WFGame g2 = (WFGame)e2;
        
        return compareByUpdate(g1, g2);
    }
    
    public int compareByUpdate(final WFGame g1, final WFGame g2)
    {
        int c = -1;
        // The names are crossed: maxDate1 holds g2's date, so the compare below runs in descending
        // order. If g1 was updated later than g2, the result is positive reversed to negative and
        // g1 comes first.
        final Date maxDate1 = (g2.getUpdatedAt() != null) ? g2.getUpdatedAt() : g2.getCreatedAt();
        final Date maxDate2 = (g1.getUpdatedAt() != null) ? g1.getUpdatedAt() : g1.getCreatedAt();
        // When g1 lacks updatedAt and g2 has one, the initial -1 stands, so never-updated games
        // lead. If neither has one, createdAt values are compared and must be non-null.
        if (!(g1.getUpdatedAt() == null && g2.getUpdatedAt() != null)) {
            if (g1.getUpdatedAt() != null && g2.getUpdatedAt() == null) {
                c = 1;
            }
            else {
                c = maxDate1.compareTo(maxDate2);
                if (c == 0) {
                    // On a tie, a game without createdAt goes last.
                    if (g1.getCreatedAt() == null || g2.getCreatedAt() == null) {
                        // A null createdAt counts as 1, so on a date tie that game sorts after one
                        // with a createdAt; both null gives 0.
                        c = (g1.getCreatedAt() == null ? 1 : 0) - (g2.getCreatedAt() == null ? 1 : 0);
                    }
                    else {
                        // Operands are reversed again, so an equal date tie falls back to newest
                        // createdAt first.
                        c = g2.getCreatedAt().compareTo(g1.getCreatedAt());
                    }
                }
            }
        }
        return c;
    }
}
