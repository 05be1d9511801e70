/*
 * Immutable pair of a nullability qualifier and a warning-only flag, compared by value. Copies
 * come either from copy directly or from copy$default, which fills in the fields chosen by a bit
 * mask from the existing object.
 */
package com.meldelix.chess;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NullabilityQualifierWithMigrationStatus {
    public final NullabilityQualifier qualifier;
    public final boolean isForWarningOnly;

    public NullabilityQualifierWithMigrationStatus(NullabilityQualifier qualifier, boolean isForWarningOnly) {
        Intrinsics.f(qualifier, "qualifier");
        this.qualifier = qualifier;
        this.isForWarningOnly = isForWarningOnly;
    }

    public NullabilityQualifierWithMigrationStatus(NullabilityQualifier qualifier, boolean isForWarningOnly, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask drops the passed flag and uses false instead; the qualifier is always
        // taken as passed.
        this(qualifier, (mask & 2) != 0 ? false : isForWarningOnly);
    }

    /**
     * Bit 1 keeps the current qualifier and bit 2 keeps the current flag. For example, mask 2
     * gives a copy with the new qualifier and the old flag, and mask 3 gives a copy equal to the
     * original.
     */
    public static NullabilityQualifierWithMigrationStatus copy$default(NullabilityQualifierWithMigrationStatus status, NullabilityQualifier qualifier, boolean isForWarningOnly, int mask, Object unused) {
        if ((mask & 1) != 0) {
            qualifier = status.qualifier;
        }
        if ((mask & 2) != 0) {
            isForWarningOnly = status.isForWarningOnly;
        }
        return status.copy(qualifier, isForWarningOnly);
    }


    public final NullabilityQualifierWithMigrationStatus copy(NullabilityQualifier qualifier, boolean isForWarningOnly) {
        Intrinsics.f(qualifier, "qualifier");
        return new NullabilityQualifierWithMigrationStatus(qualifier, isForWarningOnly);
    }

    public final NullabilityQualifier getQualifier() {
        return this.qualifier;
    }

    public final boolean isForWarningOnlyFlag() {
        return this.isForWarningOnly;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullabilityQualifierWithMigrationStatus)) {
            return false;
        }
        NullabilityQualifierWithMigrationStatus that = (NullabilityQualifierWithMigrationStatus) other;
        // The qualifier is compared by reference, not by equals.
        return this.qualifier == that.qualifier && this.isForWarningOnly == that.isForWarningOnly;
    }

    @Override
    public int hashCode() {
        // The hash is the qualifier's hash times 31, plus 1 when the flag is set and 0 otherwise,
        // so both fields count and equal objects hash alike.
        int hashCode = this.qualifier.hashCode() * 31;
        boolean z = this.isForWarningOnly;
        int i = z ? 1 : 0;
        if (z) {
            i = 1;
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "NullabilityQualifierWithMigrationStatus(qualifier=" + this.qualifier + ", isForWarningOnly=" + this.isForWarningOnly + ')';
    }
}
