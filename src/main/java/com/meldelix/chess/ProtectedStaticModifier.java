/*
 * Shared singleton that passes the key protected_static and true to its superclass; b() yields
 * protected, with static kept only inside a comment.
 */
package com.meldelix.chess;

public final class ProtectedStaticModifier extends w82 {
    public static final ProtectedStaticModifier INSTANCE = new ProtectedStaticModifier();

    public ProtectedStaticModifier() {
        super("protected_static", true);
    }

    @Override
    public String b() {
        return "protected/*protected static*/";
    }

    @Override
    public w82 d() {
        return v82.g.a;
    }
}
