/*
 * Final class with no fields or methods; it cannot be subclassed.
 */
package com.meldelix.chess;

public final class ReservedHolder {
}
