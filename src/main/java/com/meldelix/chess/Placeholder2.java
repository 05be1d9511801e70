/*
 * Declares an empty final class with no fields or methods.
 */
package com.meldelix.chess;

public final class Placeholder2 {
}
