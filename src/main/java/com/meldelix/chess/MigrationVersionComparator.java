/*
 * Orders migration entries by ascending migrationVersion so the manager can pick the lowest
 * eligible version first.
 */
package com.meldelix.chess;

import java.util.Comparator;

class MigrationVersionComparator implements Comparator {
    final MigrationDialogManager migrationManager;

    MigrationVersionComparator(MigrationDialogManager migrationManager) {
        this.migrationManager = migrationManager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MigrationInfo first = (MigrationInfo) o1;
        MigrationInfo second = (MigrationInfo) o2;
        return compareVersions(first, second);
    }

    public int compareVersions(MigrationInfo first, MigrationInfo second) {
        // Example: versions 3 and 5 give -2, so 3 sorts first, and equal versions give 0.
        return first.migrationVersion - second.migrationVersion;
    }
}
