/*
 * Presents an ordered list of annotation sets as one set. hasAnnotation stops at the first
 * delegate that has the name. findAnnotation maps each delegate through AnnotationByFqName and
 * keeps the first non-null result. Iteration chains every delegate's annotations, in list order,
 * through ToAnnotationsSequence.
 */
package com.meldelix.chess;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CompositeAnnotations implements Annotations {
    public final List<Annotations> delegates;

    @Override
    public boolean hasAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        for (Iterator iterator = IterableExtensions.asSequence(delegates).iterator(); iterator.hasNext();) {
            Annotations annotations = (Annotations) iterator.next();
            if (annotations.hasAnnotation(fqName)) {
                return true;
            }
        }
        return false;
    }

    public CompositeAnnotations(List<? extends Annotations> list) {
        Intrinsics.checkNotNullParameter(list, "delegates");
        // Keeps the given list reference itself, so later changes to that list show through here.
        this.delegates = (List<Annotations>) list;
    }

    @Override
    public boolean isEmpty() {
        List<Annotations> list = this.delegates;
        // An empty delegate list counts as empty; otherwise the result is empty only when every
        // delegate is empty.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            for (Annotations annotations : list) {
                if (!annotations.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public CompositeAnnotations(Annotations... annotationsArr) {
        this(ArrayExtensions.toList(annotationsArr));
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return SequenceExtensions.firstOrNull(SequenceExtensions.mapNotNull(IterableExtensions.asSequence(delegates), new AnnotationByFqName(fqName)));
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        return SequenceExtensions.flatMap(IterableExtensions.asSequence(delegates), ToAnnotationsSequence.INSTANCE).iterator();
    }
}
