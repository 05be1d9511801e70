package com.meldelix.chess;

import java.util.Comparator;

/**
 * Orders MigrationInfo ascending by migrationVersion, so the oldest pending migration is matched
 * first.
 */
class MigrationVersionComparator implements Comparator {
    final MigrationDialogManager migrationManager;

    MigrationVersionComparator(MigrationDialogManager migrationManager) {
        this.migrationManager = migrationManager;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        MigrationInfo first = (MigrationInfo) obj1;
        MigrationInfo second = (MigrationInfo) obj2;
        return compareVersions(first, second);
    }

    public int compareVersions(MigrationInfo first, MigrationInfo second) {
        // Negative when first has the lower version, e.g. 3 and 5 give -2.
        return first.migrationVersion - second.migrationVersion;
    }
}
