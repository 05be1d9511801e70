/*
 * Finds a class by fully qualified name in the given loader without running its static
 * initializers, and returns null instead of throwing when it is absent.
 */
package com.meldelix.chess;

public final class ClassFinder {
    public static final Class<?> loadClassOrNull(ClassLoader classLoader, String name) {
        Intrinsics.f(classLoader, "<this>");
        Intrinsics.f(name, "fqName");
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
