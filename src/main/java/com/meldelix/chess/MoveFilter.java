/*
 * Tests whether an Element what may come from an Element from; AllowAll is a shared instance that
 * accepts every pair after null checks.
 */
package com.meldelix.chess;

public interface MoveFilter {

    public final class AllowAll implements MoveFilter {
        public static final com.meldelix.chess.MoveFilter.AllowAll INSTANCE = new com.meldelix.chess.MoveFilter.AllowAll();

        @Override
        public boolean allows(Element what, Element from) {
            NullChecks.checkParameterNotNull(what, "what");
            NullChecks.checkParameterNotNull(from, "from");
            return true;
        }
    }

    boolean allows(Element what, Element from);
}
