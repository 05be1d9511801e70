/*
 * Function object that looks up one annotation by qualified name in an annotation set.
 * CompositeAnnotations maps each of its delegates through it.
 */
package com.meldelix.chess;

public final class AnnotationByFqName extends Lambda<AnnotationDescriptor> implements ExceptionHandler2<Annotations, AnnotationDescriptor> {
    public final FqName fqName;

    public AnnotationByFqName(FqName fqName) {
        super(1);
        this.fqName = fqName;
    }

    @Override
    public final AnnotationDescriptor invoke(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "it");
        return annotations.findAnnotation(this.fqName);
    }
}
