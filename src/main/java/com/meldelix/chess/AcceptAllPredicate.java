/*
 * A shared one-argument function that null-checks its MappedClass argument and then answers true
 * for every input.
 */
package com.meldelix.chess;

public final class AcceptAllPredicate extends Lambda<Boolean> implements ExceptionHandler2<MappedClass, Boolean> {
    public static final AcceptAllPredicate INSTANCE = new AcceptAllPredicate();

    public AcceptAllPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(MappedClass it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.TRUE;
    }
}
