/*
 * Orders packs by the difference of their priorities: for example, 2 against 7 gives -5. A null on
 * either side compares as equal.
 */
package com.meldelix.chess;

import java.util.Comparator;

final class PackProductComparator implements Comparator<PackProduct> {
    PackProductComparator() {
    }

    @Override
    public int compare(PackProduct first, PackProduct second) {
        return first != null && second != null ? first.getPriority() - second.getPriority() : 0;
    }
}
