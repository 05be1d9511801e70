package com.meldelix.chess;

/**
 * Declares no methods; it serves only as the type of the listener that CreateOptionAdapter holds.
 */
public interface CreateOptionListener {
}
