/*
 * Holds one shared FqName constant and a static getter that returns it.
 */
package com.meldelix.chess;

public final class PlatformDependentNames {
    public static final FqName PLATFORM_DEPENDENT_NAME = new FqName("kotlin.internal.PlatformDependent");

    public static final FqName getPLATFORM_DEPENDENT_NAME() {
        return PLATFORM_DEPENDENT_NAME;
    }
}
