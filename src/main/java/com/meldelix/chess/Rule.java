/*
 * Marker interface with no methods; EmptyRule and the rule factories' results have this type.
 */
package com.meldelix.chess;

public interface Rule {
}
