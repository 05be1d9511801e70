/*
 * Orders Long timestamps ascending by value to sort CompleteWithinTimespanRule's timestamp list;
 * the raw compare casts both arguments to Long and delegates to compareTimestamps.
 */
package com.meldelix.chess;

import java.util.Comparator;

/**
 * Comparator for CompleteWithinTimespanRule timestamps, ordering t1 against t2.
 */
class TimestampComparator implements Comparator {
    final CompleteWithinTimespanRule owner;

    TimestampComparator(CompleteWithinTimespanRule owner) {
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public int compare(Object t1, Object t2) {
        return compareTimestamps((Long) t1, (Long) t2);
    }

    /**
     * Gives a negative, zero or positive result, e.g. 5 against 9 gives a negative value.
     */
    public int compareTimestamps(Long t1, Long t2) {
        return t1 == t2 ? 0 : Long.compare(t1.longValue(), t2.longValue());
    }
}
