/*
 * Stateless function object that turns an annotation set into a sequence of its annotations.
 * CompositeAnnotations flat-maps its delegates through the shared INSTANCE.
 */
package com.meldelix.chess;

public final class ToAnnotationsSequence extends Lambda<ItemSequence<? extends AnnotationDescriptor>> implements ExceptionHandler2<Annotations, ItemSequence<? extends AnnotationDescriptor>> {
    public static final ToAnnotationsSequence INSTANCE = new ToAnnotationsSequence();

    public ToAnnotationsSequence() {
        super(1);
    }

    @Override
    public final ItemSequence<AnnotationDescriptor> invoke(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "it");
        return IterableExtensions.asSequence(annotations);
    }
}
