/*
 * Predicate that keeps direct children of one package; the root check runs first, so parent() is
 * only called on non-root names before being compared with the stored FqName.
 */
package com.meldelix.chess;

/* Accepts non-root names whose parent is the given package. */
public final class FqNameFilter extends Lambda<Boolean> implements ExceptionHandler2<FqName, Boolean> {
    public final FqName fqName;

    public FqNameFilter(FqName fqName) {
        super(1);
        this.fqName = fqName;
    }

    @Override
    public final Boolean invoke(FqName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.isRoot() && Intrinsics.areEqual(it.parent(), this.fqName);
    }
}
