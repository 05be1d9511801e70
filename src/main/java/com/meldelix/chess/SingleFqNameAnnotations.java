/*
 * An annotation set that answers lookups for exactly one qualified name, given at construction.
 * findAnnotation returns FOUND only when the queried name equals the stored one and null
 * otherwise. Iteration yields no entries, yet isEmpty reports false.
 */
package com.meldelix.chess;

import java.util.Iterator;

public final class SingleFqNameAnnotations implements Annotations {
    public final FqName fqName;

    public SingleFqNameAnnotations(FqName fqNameToMatch) {
        // Throws at once on a null name, so the stored field is never null.
        Intrinsics.checkNotNullParameter(fqNameToMatch, "fqNameToMatch");
        this.fqName = fqNameToMatch;
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        return Annotations.Defaults.hasAnnotation(this, fqName);
    }

    @Override
    public AnnotationMatch findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        if (Intrinsics.areEqual(fqName, this.fqName)) {
            return AnnotationMatch.FOUND;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Iterator<AnnotationEntry> iterator() {
        return CollectionUtils.<AnnotationEntry>emptyList().iterator();
    }
}
