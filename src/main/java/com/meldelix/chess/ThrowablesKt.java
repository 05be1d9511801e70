/*
 * Two throwable helpers: one detects the IntelliJ ProcessCanceledException by canonical class
 * name, and the other rethrows any throwable without wrapping it.
 */
package com.meldelix.chess;

public final class ThrowablesKt {
    public static final boolean isProcessCanceledException(Throwable $this$isProcessCanceledException) {
        Intrinsics.checkNotNullParameter($this$isProcessCanceledException, "<this>");
        Class javaClass = $this$isProcessCanceledException.getClass();
        // Walks up the superclass chain until it reaches null, so subclasses of that exception
        // also match.
        do {
            if (Intrinsics.areEqual(javaClass.getCanonicalName(), "com.intellij.openapi.progress.ProcessCanceledException")) {
                return true;
            }
            javaClass = javaClass.getSuperclass();
        } while (javaClass != null);
        return false;
    }

    public static final RuntimeException asRuntimeException(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // sneakyThrow never returns, so e propagates unchanged even when it is a checked
        // exception.
        throw sneakyThrow(e);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
