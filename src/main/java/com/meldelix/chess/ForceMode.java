/*
 * Three modes: no forcing, force to a square, or force to a rectangle.
 */
package com.meldelix.chess;

public enum ForceMode {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE
}
