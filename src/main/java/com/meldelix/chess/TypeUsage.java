/*
 * Immutable set of flags plus three optional derived usages, selected by variance. The mask
 * constructor fills defaults, and the static presets are built through it. withVariance picks the
 * derived usage for a variance and falls back to the receiver when that usage is null.
 * makeFlexible copies the receiver with flexible set and annotated cleared.
 */
package com.meldelix.chess;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TypeUsage {
    public static final Companion Companion = new Companion(null);
    /**
     * Mask 1023 sets bits 0 to 9, so every argument is replaced: nullable, flexible and
     * convertible become true, the three usages null, and the rest false.
     */
    public static final TypeUsage DEFAULT = new TypeUsage(false, false, false, false, false, null, false, null, null, false, 1023, null);
    public static final TypeUsage ANNOTATED = new TypeUsage(false, false, false, false, false, null, false, null, null, true, 511, null);
    public static final TypeUsage FLEXIBLE = new TypeUsage(false, true, false, false, false, null, false, null, null, false, 1021, null);
    /**
     * Mask 988 leaves bits 0, 1 and 5 clear, so nullable and flexible are false and argumentUsage
     * is DEFAULT. Bits 7 and 8 then copy DEFAULT into both variance usages. These presets must
     * stay below DEFAULT and ANNOTATED, or static init passes null.
     */
    public static final TypeUsage NOT_NULL = new TypeUsage(false, false, false, false, false, DEFAULT, false, null, null, false, 988, null);
    public static final TypeUsage NOT_NULL_ANNOTATED = new TypeUsage(false, false, false, false, false, ANNOTATED, false, null, null, true, 476, null);
    public static final TypeUsage FLEXIBLE_NOT_NULL = new TypeUsage(false, true, false, false, false, DEFAULT, false, null, null, false, 988, null);
    public static final TypeUsage CAPTURED_NOT_NULL = new TypeUsage(false, false, false, true, false, DEFAULT, false, null, null, false, 980, null);
    /**
     * Mask 919 leaves bits 3, 5 and 6 clear, so captured is true, argumentUsage is DEFAULT and
     * convertible is false, while nullable and flexible stay true.
     */
    public static final TypeUsage CAPTURED = new TypeUsage(false, false, false, true, false, DEFAULT, false, null, null, false, 919, null);
    public static final TypeUsage RAW = new TypeUsage(false, false, true, false, false, DEFAULT, false, null, null, false, 984, null);
    public final TypeUsage argumentUsage;
    public final TypeUsage inVarianceUsage;
    public final TypeUsage invariantUsage;
    public final boolean nullable;
    public final boolean flexible;
    public final boolean raw;
    public final boolean captured;
    public final boolean strict;
    public final boolean convertible;
    public final boolean annotated;
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public Companion() {
        }
    }

    public TypeUsage(boolean nullable, boolean flexible, boolean raw, boolean captured, boolean strict, TypeUsage argumentUsage, boolean convertible, TypeUsage inVarianceUsage, TypeUsage invariantUsage, boolean annotated) {
        this.nullable = nullable;
        this.flexible = flexible;
        this.raw = raw;
        this.captured = captured;
        this.strict = strict;
        this.argumentUsage = argumentUsage;
        this.convertible = convertible;
        this.inVarianceUsage = inVarianceUsage;
        this.invariantUsage = invariantUsage;
        this.annotated = annotated;
    }

    // Bits of mask select default values; the per-variance usages default to the resolved argument usage.
    public TypeUsage(boolean nullable, boolean flexible, boolean raw, boolean captured, boolean strict, TypeUsage argumentUsage, boolean convertible, TypeUsage inVarianceUsage, TypeUsage invariantUsage, boolean annotated, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : nullable, (mask & 2) != 0 ? true : flexible, (mask & 4) != 0 ? false : raw, (mask & 8) != 0 ? false : captured, (mask & 16) != 0 ? false : strict, (mask & 32) != 0 ? null : argumentUsage, (mask & 64) != 0 ? true : convertible, (mask & 128) != 0 ? ((mask & 32) != 0 ? null : argumentUsage) : inVarianceUsage, (mask & 256) != 0 ? ((mask & 32) != 0 ? null : argumentUsage) : invariantUsage, (mask & 512) != 0 ? false : annotated);
    }

    public final TypeUsage withVariance(Variance effectiveVariance, boolean checkRaw) {
        TypeUsage typeUsage;
        Intrinsics.checkNotNullParameter(effectiveVariance, "effectiveVariance");
        // With checkRaw, a raw usage never switches by variance.
        if (checkRaw && this.raw) {
            typeUsage = this;
        } else {
            switch (effectiveVariance) {
                case IN_VARIANCE:
                    typeUsage = this.inVarianceUsage;
                    break;
                case INVARIANT:
                    typeUsage = this.invariantUsage;
                    break;
                default:
                    typeUsage = this.argumentUsage;
                    break;
            }
        }
        // A null derived usage returns the receiver, e.g. DEFAULT.withVariance gives DEFAULT,
        // while NOT_NULL with INVARIANT gives DEFAULT.
        return typeUsage != null ? typeUsage : this;
    }

    public final TypeUsage makeFlexible() {
        // Mask 512 replaces only annotated, forcing it false, while every other field is copied.
        return new TypeUsage(this.nullable, true, this.raw, this.captured, this.strict, this.argumentUsage, this.convertible, this.inVarianceUsage, this.invariantUsage, false, 512, null);
    }

    public final boolean isConvertible() {
        return this.convertible;
    }

    public final boolean isAnnotated() {
        return this.annotated;
    }

    public final boolean isFlexible() {
        return this.flexible;
    }

    public final boolean isNullable() {
        return this.nullable;
    }

    public final boolean isRaw() {
        return this.raw;
    }
}
