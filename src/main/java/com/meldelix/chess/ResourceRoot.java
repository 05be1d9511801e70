/*
 * Declares an empty public final class with no members at all.
 */
package com.meldelix.chess;

public final class ResourceRoot { }
