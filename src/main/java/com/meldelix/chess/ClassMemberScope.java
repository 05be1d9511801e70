/*
 * Declares a member scope that looks up properties and functions by a MappedClass key and
 * LookupLocation, and reports the classifier, function and variable names it holds.
 * EmptyMemberScope answers all three name queries with an empty set. The Companion exposes a
 * single shared accept-all predicate through getAcceptAll.
 */
package com.meldelix.chess;

import java.util.Collection;
import java.util.Set;

public interface ClassMemberScope extends ResolutionScope {
    public static final Companion COMPANION = Companion.$$INSTANCE;

    Collection<? extends CacheableItem> getContributedProperties(MappedClass name, LookupLocation location);

    Collection<? extends FunctionDescriptor> getContributedFunctions(MappedClass name, LookupLocation location);

    Set<MappedClass> getClassifierNames();

    Set<MappedClass> getFunctionNames();

    Set<MappedClass> getVariableNames();

    public static final class EmptyMemberScope extends MemberScopeImpl {
        public static final EmptyMemberScope INSTANCE = new EmptyMemberScope();

        @Override
        public Set<MappedClass> getFunctionNames() {
            return SetsKt.emptySet();
        }

        @Override
        public Set<MappedClass> getClassifierNames() {
            return SetsKt.emptySet();
        }

        @Override
        public Set<MappedClass> getVariableNames() {
            return SetsKt.emptySet();
        }
    }

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
        /**
         * Same object as AcceptAllPredicate.INSTANCE, so every caller shares one instance that
         * returns true for any name.
         */
        public static final ExceptionHandler2<MappedClass, Boolean> ACCEPT_ALL = AcceptAllPredicate.INSTANCE;

        public final ExceptionHandler2<MappedClass, Boolean> getAcceptAll() {
            return ACCEPT_ALL;
        }
    }
}
