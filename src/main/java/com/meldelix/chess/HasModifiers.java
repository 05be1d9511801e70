/*
 * Exposes reflection modifier bits through getModifiers, and ModifierChecks tests them with
 * java.lang.reflect.Modifier. getVisibility maps the bits to one of five visibility singletons and
 * splits protected members by whether they are static.
 */
package com.meldelix.chess;

import java.lang.reflect.Modifier;

public interface HasModifiers extends Member {
    int getModifiers();

    final class ModifierChecks {

        public static MemberVisibility getVisibility(HasModifiers modifiers) {
            int mod = modifiers.getModifiers();
            // Public is tested before private, then protected. For example, PROTECTED|STATIC (4|8
            // = 12) gives ProtectedStaticModifier, and no access bit at all gives
            // PackagePrivateVisibility.
            return Modifier.isPublic(mod) ? MemberVisibilities.PublicVisibility.INSTANCE
                    : Modifier.isPrivate(mod) ? MemberVisibilities.PrivateVisibility.INSTANCE
                    : Modifier.isProtected(mod)
                            ? Modifier.isStatic(mod) ? ProtectedStaticModifier.INSTANCE : ProtectedAndPackageVisibility.INSTANCE
                            : PackagePrivateVisibility.INSTANCE;
        }

        public static boolean isAbstract(HasModifiers modifiers) {
            return Modifier.isAbstract(modifiers.getModifiers());
        }

        public static boolean isStatic(HasModifiers modifiers) {
            return Modifier.isStatic(modifiers.getModifiers());
        }

        public static boolean isFinal(HasModifiers modifiers) {
            return Modifier.isFinal(modifiers.getModifiers());
        }
    }
}
