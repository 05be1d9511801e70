/*
 * Adds only a Defaults holder to ClassLookup, whose findClass checks fqName for null and then
 * delegates to ClassLookup's default findClass.
 */
package com.meldelix.chess;

public interface ClassResolver extends ClassLookup {
    public static final class Defaults {

        public static JavaAnnotation findClass(ClassResolver resolver, FqName fqName) {
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            return ClassLookup.Defaults.findClass(resolver, fqName);
        }
    }
}
