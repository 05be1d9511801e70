/*
 * Enumerates three constraint kinds: for subtyping, for incorporation, and from an expression.
 */
package com.meldelix.chess;

public enum ConstraintKind {
	FOR_SUBTYPING,
	FOR_INCORPORATION,
	FROM_EXPRESSION;
	
	private ConstraintKind() {
	}
}
