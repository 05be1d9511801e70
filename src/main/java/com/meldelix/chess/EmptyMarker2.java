/*
 * Declares an empty final class with no members.
 */
package com.meldelix.chess;

public final class EmptyMarker2 {}
