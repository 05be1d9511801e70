/*
 * Version number that copies its int components into BaseVersion and decides whether it is
 * compatible with LATEST_KNOWN. isCompatibleWithLatest returns false when a() is 1 and b() is 0.
 * Otherwise strict mode defers to f(LATEST_KNOWN), and lenient mode needs a() equal to the
 * latest's and b() at most one above it.
 */
package com.meldelix.chess;

import java.util.Arrays;

public final class SemanticVersion2 extends BaseVersion {
    public static final Companion Companion = new Companion();
    public static final SemanticVersion2 LATEST_KNOWN = new SemanticVersion2(1, 7, 1);
    public static final SemanticVersion2 ZERO = new SemanticVersion2();
    public final boolean useStrictCheck;

    public static final class Companion {
        public Companion() {
        }
    }

    public SemanticVersion2(int... numbers) {
        // The varargs form always uses the lenient check.
        this(requireArray(numbers, "numbers"), false);
    }

    public boolean isCompatibleWithLatest() {
        boolean compatible = false;
        int major = a();
        if (major == 1 && b() == 0) {
            return false;
        }
        if (this.useStrictCheck) {
            compatible = f(LATEST_KNOWN);
        } else {
            major = a();
            SemanticVersion2 version = LATEST_KNOWN;
            compatible = major == version.a() && b() <= version.b() + 1;
        }
        return compatible;
    }

    public SemanticVersion2(int[] versionArray, boolean useStrictVersionCompat) {
        // The array is copied, so later changes to the caller's array leave this version
        // unchanged.
        super(Arrays.copyOf(requireArray(versionArray, "versionArray"), versionArray.length));
        this.useStrictCheck = useStrictVersionCompat;
    }

    private static int[] requireArray(int[] array, String name) {
        xm0.f(array, name);
        return array;
    }
}
