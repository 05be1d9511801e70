/*
 * Orders countries by display name with String.compareTo, which is case-sensitive and ignores
 * locale; the raw compare casts both arguments to Country.
 */
package com.meldelix.chess;

import java.util.Comparator;

public final class CountryNameComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareByName((Country)a, (Country)b);
    }

    public int compareByName(Country a, Country b) {
        return a.displayName.compareTo(b.displayName);
    }
}
