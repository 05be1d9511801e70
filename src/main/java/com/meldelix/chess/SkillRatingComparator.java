/*
 * Orders (user id, rating) pairs by rating, highest first, by comparing the second pair's rating
 * to the first's; 1500 sorts before 1200.
 */
package com.meldelix.chess;

import android.support.v4.util.Pair;

import java.util.Comparator;

public final class SkillRatingComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // As a raw Comparator it casts both arguments to Pair, so anything else throws
        // ClassCastException.
        return compareSkillRatings((Pair)object1, (Pair)object2);
    }

    public int compareSkillRatings(Pair<Long, Double> pair1, Pair<Long, Double> pair2) {
        return pair2.second.compareTo(pair1.second);
    }

}
