/*
 * Singleton ErrorReporter that turns each report into an IllegalStateException instead of
 * recording it, so the caller unwinds at the first report unless it catches the exception. The
 * messages carry the class name and unresolved superclass list, or the descriptor's string form.
 */
package com.meldelix.chess;

import java.util.List;

public final class ErrorThrowingReporter implements ErrorReporter {
    public static final ErrorThrowingReporter INSTANCE = new ErrorThrowingReporter();

    @Override
    public void reportIncompleteHierarchy(CacheKey descriptor, List<String> unresolvedSuperClasses) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(unresolvedSuperClasses, "unresolvedSuperClasses");
        throw new IllegalStateException("Incomplete hierarchy for class " + descriptor.getName() + ", unresolved classes " + unresolvedSuperClasses);
    }

    @Override
    public void reportCannotInferVisibility(Element2 descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        throw new IllegalStateException("Cannot infer visibility for " + descriptor);
    }
}
