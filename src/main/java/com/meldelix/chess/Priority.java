/*
 * Three priority levels; declaration order gives ordinals DEFAULT 0, VERY_LOW 1, HIGHEST 2.
 */
package com.meldelix.chess;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
